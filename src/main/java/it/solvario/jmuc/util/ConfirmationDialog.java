/*
 * Asks a yes/no question in a JOptionPane over the owner frame; ask returns true only for Yes, so
 * No or closing the dialog gives false.
 */
package it.solvario.jmuc.util;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Dialog usato per chiedere una conferma.
 */
public class ConfirmationDialog implements IQuestionManager {

	private final JFrame owner;
	private final String title;
	private final String message;

	/**
	 * The question comes before the title here, which is the reverse of the field order.
	 */
	public ConfirmationDialog(JFrame owner, String quesito, String titolo) {
		this.owner = owner;
		this.title = titolo;
		this.message = quesito;
	}

	@Override
	public boolean ask() {
		return JOptionPane.showConfirmDialog(owner, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
	}

}
