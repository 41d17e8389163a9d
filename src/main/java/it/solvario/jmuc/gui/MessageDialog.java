/*
 * Shows an information message in a modal JOptionPane dialog. The dialog is built lazily on first
 * use, reused by later show calls, and dropped by dispose so the next show builds a fresh one.
 */
package it.solvario.jmuc.gui;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Simple dialog that displays an information message.
 */
public class MessageDialog {
  
  JDialog dialog = null;
  java.awt.Component parentComponent = null;
  String message = null;
  String title = null;

  /** no message box is automatically shown */
  public MessageDialog(java.awt.Component parentComponent, String title, String message) {
    this.parentComponent = parentComponent;
    this.message = message;
    this.title = title;
  }
  
  /** convenience method for quick message. */
  public static void showMessageDialog(java.awt.Component parentComponent, String title, String message) {
    MessageDialog mb =
      new MessageDialog(parentComponent, title, message);
    // The dialog from JOptionPane.createDialog is modal, so show returns only after the user
    // closes it and dispose then releases it.
    mb.show();
    mb.dispose();
  }

  public void show() {
    getDialog().setVisible(true);
  }

  public void dispose() {
    if (dialog != null)
      dialog.dispose();
    dialog = null;
  }

  /**
   * Wraps the text in html tags so Swing renders any markup inside it; a null message yields
   * "<html><br></html>".
   */
  private static String createHtmlMessage(String message) {
    StringBuffer sb = new StringBuffer();
    sb.append("<html>");
    if (message != null)
      sb.append(message);
    sb.append("<br></html>");

    return sb.toString();
  }
 
  public javax.swing.JDialog getDialog() {
    if (dialog == null) {
      dialog =
        (new javax.swing.JOptionPane(createHtmlMessage(message), javax.swing.JOptionPane.INFORMATION_MESSAGE)).
          createDialog(parentComponent, title);
    }
    return dialog;
  }
 
  public static void main(String[] args) {
    MessageDialog box = new MessageDialog(null, "Titolo", "Messaggio");
    box.show();
    box.dispose();
  }
}
