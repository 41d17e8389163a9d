package it.solvario.jmuc.gui;

import it.solvario.jmuc.util.IErrorMng;

import java.awt.HeadlessException;

/**
 * Base error manager. The one-argument and Throwable forms of reportError all forward to
 * reportError(String, String), which subclasses provide.
 */
abstract public class DialogErrorMng implements IErrorMng {


	/**
	 * Rileva un errore fatale e provoca l'arresto dell'applicazione.
	 * L'applicazione può terminare solo con una chiamata a System.exit(1)
	 * @param caption La didascalia della finestra di dialogo che viene mostrata
	 * @param reason Una descrizione dell'errore
	 */
	static void systemFatal(String caption, String reason) {
		// This method always ends with System.exit(1). It exits either after the modal dialog is
		// closed, or after printing to stderr when no display is available.
		try {
			ErrorDialog.showErrorMessage(null, caption, reason);
		} catch(HeadlessException e) {
			System.err.println("Impossibile visualizzare la finestra di errore.\nEccezione grafica:");
			e.printStackTrace();
			System.err.println("Riscontrato Errore fatale:");
			System.err.println(caption);
			if (reason != null) {
				System.err.println("\n"+reason);
			}
		}
		System.exit(1);
	}

	/**
	 * Rileva un errore fatale e provoca l'arresto dell'applicazione.
	 * L'applicazione può terminare solo con una chiamata a System.exit(1)
	 * @param caption La didascalia della finestra di dialogo che viene mostrata
	 * @param throwable Una eccezione che ha provocato l'errore
	 */
	public static void systemFatal(String caption, Throwable throwable) {
		// throwable must not be null. A null message gives a dialog with an empty heading.
		systemFatal(caption, throwable.getMessage());
	}

	/**
	 * Rileva un errore fatale e provoca l'arresto dell'applicazione.
	 * L'applicazione può terminare solo con una chiamata a System.exit(1)
	 * @param throwable Una eccezione che ha provocato l'errore
	 */
	public static void systemFatal(Throwable throwable) {
		// The (String) cast selects the String overload, since a bare null would be ambiguous with
		// the Throwable one.
		systemFatal(throwable.getMessage(), (String)null);
	}

	/**
	 * Rileva un errore fatale e provoca l'arresto dell'applicazione.
	 * L'applicazione può terminare solo con una chiamata a System.exit(1)
	 * @param caption La didascalia della finestra di dialogo che viene mostrata
	 */
	public static void systemFatal(String caption) {
		systemFatal(caption, (String)null);
	}

	/**
	 * Conferisce al gestore di errori un errore.
	 * @param caption La didascalia della finestra di dialogo che viene mostrata
	 */
	public void reportError(String caption) {
		reportError(caption, (String)null);
	}

	/**
	 * Conferisce al gestore di errori un errore.
	 * @param causedby Una eccezione che ha provocato l'errore
	 */
	public void reportError(Exception causedby) {
		reportError(causedby.getMessage(), (String)null);
	}

	/**
	 * Conferisce al gestore di errori un errore.
	 * @param caption La didascalia della finestra di dialogo che viene mostrata
	 * @param throwable Una eccezione che ha provocato l'errore
	 */
	public void reportError(String caption, Throwable throwable) {
		reportError(caption, throwable.getMessage());
	}

	public static void main(String[] args) {
		DialogErrorMng.systemFatal("prova di errore fatale",new Exception("Eccezione di prova dell'errore"));
	}
}
