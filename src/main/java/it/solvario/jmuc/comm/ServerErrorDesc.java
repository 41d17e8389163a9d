/*
 * An ErrorDesc for an internal server error, with a fixed title and the caller's code and
 * description.
 */
package it.solvario.jmuc.comm;

class ServerErrorDesc extends ErrorDesc {

	public ServerErrorDesc(int errorCode, String description) {
		super(errorCode, "Errore interno del server", description);
	}
}
