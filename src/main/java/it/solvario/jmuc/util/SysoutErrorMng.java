/*
 * Prints errors to standard error; the Exception overloads pass e.getMessage() on as the
 * description line, which is omitted when null.
 */
package it.solvario.jmuc.util;

public class SysoutErrorMng implements IErrorMng {

	@Override
	public void reportError(String title, String description) {
        System.err.println("ERRORE: " + title);
		if (description != null)
			System.err.println("DESCRIZIONE: " + description);
	}

	@Override
	public void reportError(Exception e) {
		// With no title this prints "ERRORE: " followed by nothing.
		reportError("", e.getMessage());
	}

	@Override
	public void reportError(String title, Exception e) {
		reportError(title, e.getMessage());
	}

}
