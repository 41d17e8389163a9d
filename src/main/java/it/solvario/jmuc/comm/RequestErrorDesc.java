/*
 * An ErrorDesc for a rejected request, with a fixed title and the caller's code and description.
 */
package it.solvario.jmuc.comm;

class RequestErrorDesc extends ErrorDesc{

	public RequestErrorDesc(int errorCode, String description) {
		super(errorCode, "Richiesta al server non corretta", description);
	}
}
