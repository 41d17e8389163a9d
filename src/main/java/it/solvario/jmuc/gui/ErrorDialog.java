package it.solvario.jmuc.gui;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Un finestra di dialogo che può per mostrare uno o più errori.
 */
public class ErrorDialog extends DialogErrorMng { 
	JDialog dialog = null;
	java.awt.Component parentComponent = null;
	String messaggio = null;
	String descrizione = null;

	/**
	 * Visualizza una finestra di dialogo con modo istantaneo.
	 * Non mantiene la finestra di dialogo visualizzata, dopo la chiamata l'istanza non
	 * è più utilizzabile.
	 * @param parentComponent Il console parent
	 * @param messaggio Il messaggio
	 * @param description Una descrizione dell'errore
	 */
	public static void showErrorMessage(
			java.awt.Component parentComponent,
			String messaggio,
			String description) {
		// The option-pane dialog is modal, so show blocks until the user closes it. dispose then
		// releases it.
		ErrorDialog dialog = new ErrorDialog(parentComponent,messaggio,description);
		dialog.show();
		dialog.dispose();		
	}
	
	/**
	 * Costruisce una istanza non inizializzata.
	 * Allo scopo di poter essere utilizzato con più errori sequenziali
	 */
	public ErrorDialog() {
	}

	/**
	 * Construisce una nuova finestra di dialogo.
	 * @param caption Il messaggio principale
	 * @param description Una descrizione dell'errore o dell'ambiente
	 */
	public ErrorDialog(
		java.awt.Component parentComponent, String caption, String description) {
		this.parentComponent = parentComponent;
		this.messaggio = caption;
		this.descrizione = description;
	}

	public void show() {
		getDialog().setVisible(true);
	}

	public void dispose() {
		if (dialog != null) {
			dialog.dispose();
		}
		// Dropping the reference makes getDialog build a fresh dialog from the current texts.
		dialog = null;
	}

	/**
	 * Caption and description are inserted into the HTML unescaped, so any markup in them is
	 * rendered. For example, ("Errore", null) gives
	 * "<html><center><h3>Errore</h3></center><br></html>".
	 */
	private static String createHtmlMessage(String caption, String description) {
		StringBuffer buff = new StringBuffer();
		buff.append("<html><center><h3>");
		if (caption != null) {
			buff.append(caption);
		}
		buff.append("</h3></center>");
		if (description != null) {
			buff.append("<hr><p>");
			buff.append(description);
		}
		buff.append("<br></html>");
		return buff.toString();
	}

	public JDialog getDialog() {
		if (dialog == null) {
			dialog = new JOptionPane(createHtmlMessage(messaggio, descrizione), JOptionPane.ERROR_MESSAGE)
				.createDialog(parentComponent, "Errore");
		}
		return dialog;
	}

	public void reportError(String caption, String description) {
		// The cached dialog still holds the old text, so it is discarded before the new texts are
		// stored.
		dispose();
		messaggio = caption;
		descrizione = description;
		it.solvario.jmuc.util.GUIUtil.centerOnScreen(getDialog());
		show();
	}

	public void reportError(String caption, Exception description) {
		reportError(caption, description.getMessage());
	}


	public static void main(String[] args) {
		ErrorDialog dialog = new ErrorDialog(null,"messaggio","Descrizione");
		dialog.show();
		dialog.reportError("secondo messaggio","seconda descrizione un po' più lunga<br>e spezzata in 2 parti");
		dialog.dispose();
	}
}
