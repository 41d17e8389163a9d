/*
 * Lets the user edit the server and proxy addresses in a ConfigureDialog while leaving the
 * caller's ServerAddress untouched until a save succeeds. Edits go into a cloned working copy: OK
 * copies the dialog fields into it, saves it and only then copies it back into the original, while
 * Verify checks the addresses, applies the proxy settings and pings the server. Both actions first
 * ask for confirmation when the proxy fields differ from the original, and one yes is remembered
 * for the editor's lifetime.
 */
package it.solvario.jmuc.gui;

import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.comm.ProxyAccess;
import it.solvario.jmuc.comm.ServerAddress;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class ServerAddressEditor {
 
  private final ServerAddress serverAddresses;
  private final ServerAddress editableServerAddresses;
  /**
   * Set once the user accepts the proxy warning and never reset, so later OK or Verify presses
   * skip the question.
   */
  private boolean proxySettingsModificationAllowed = false;

  final ConfigureDialog dialog;

  final ActionListener okPressedActionListner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // If the user declines the proxy warning nothing is copied or saved and the dialog stays
      // open.
      if (!isProxySettingsModified() || confirmProxySettingsModification()) {
        copyValuesFromDialog(editableServerAddresses);
        // If save throws, the error is shown and the dialog stays open; the original keeps its old
        // values because the copy back below is skipped.
        try {
          editableServerAddresses.save();
          dialog.setVisible(false);
        }
        catch (Exception ex) {
          ErrorDialog.showErrorMessage(
            dialog,
            ex.getMessage(),
            "La configurazione NON e' stata modificata."
          );
          return;
        }
        serverAddresses.copyValues(editableServerAddresses);
      }
    }
  };

  final ActionListener setDefaultsActionListner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Defaults go only into the working copy and the dialog fields; nothing is saved until OK.
      editableServerAddresses.setToDefault();
      updateDialog();
    }
  };

  final ActionListener verifyActionListner = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      if (!isProxySettingsModified() || confirmProxySettingsModification()) {
        copyValuesFromDialog(editableServerAddresses);
        try {
          editableServerAddresses.checkAddresses();
        }
        catch (Exception ex) {
          ErrorDialog.showErrorMessage(
            dialog,
            ex.getMessage(),
            "La connessione non puo' essere verificata."
          );
          return;
        }
        // Applied only after checkAddresses passes, so the ping below goes through the edited
        // proxy settings.
        ProxyAccess.configureProxy(
          editableServerAddresses.isProxyEnabled(),
          editableServerAddresses.getProxyAddress().toString(),
          editableServerAddresses.getProxyPort()
        );
        DataSource.pingByRpcSoap(editableServerAddresses.getAddress().toString());
      }
    }
  };
 
  public ServerAddressEditor(JDialog parentDialog, ServerAddress serverAddresses){
    this.serverAddresses = serverAddresses;
    this.editableServerAddresses = (ServerAddress) serverAddresses.clone();
    dialog =
      new ConfigureDialog(
        parentDialog,
        okPressedActionListner,
        setDefaultsActionListner,
        verifyActionListner
      );
  }


  public void executeEditor() {
    // Resets the working copy from the original on every call, discarding edits left over from a
    // cancelled or failed earlier session.
    editableServerAddresses.copyValues(serverAddresses);
    updateDialog();
    dialog.setVisible(true);
  }

  void dispose() {
    dialog.dispose();
  }

  void updateDialog() {
    dialog.setAddress(editableServerAddresses.getAddress().toString());
    dialog.setProxyEnabled(editableServerAddresses.isProxyEnabled());
    dialog.setProxyAddress(editableServerAddresses.getProxyAddress().toString());
    dialog.setProxyPort(editableServerAddresses.getProxyPort());
  }


  void copyValuesFromDialog(ServerAddress serverAddresses) {
    serverAddresses.setAddress(dialog.getAddress());
    serverAddresses.setProxyEnabled(dialog.isProxyEnabled());
    serverAddresses.setProxyAddress(dialog.getProxyAddress());
    serverAddresses.setProxyPort(dialog.getProxyPort());
  }


  boolean confirmProxySettingsModification() {
    if (!proxySettingsModificationAllowed)
      proxySettingsModificationAllowed =
        javax.swing.JOptionPane.OK_OPTION
          ==
        javax.swing.JOptionPane.showConfirmDialog(
          dialog,
          "<html>"+
          "<h3>Attenzione</h3>" +
          "<p>Le proprieta' del proxy sono caricate all'avvio di Pegaso.<br>La configurazione confermata sara' attiva solo al prossimo avvio." +
          "<p><i>(se continui la Verifica puo' non essere attendibile)</i>" +
          "<p><h3>Vuoi continuare ?</h3>"+
          "<p></html>",
          "Modifica alle proprieta' del proxy",
          javax.swing.JOptionPane.YES_NO_OPTION,
          javax.swing.JOptionPane.WARNING_MESSAGE
        );
    return proxySettingsModificationAllowed;
  }

  /**
   * Compares the dialog with the original, not the working copy. With the proxy originally
   * enabled, disabling it or changing its address or port counts as a change; a port typed as
   * "8080" against a stored 8080 is equal after portNumberToInt. With the proxy originally
   * disabled, only enabling it counts.
   */
  boolean isProxySettingsModified() {
    if (serverAddresses.isProxyEnabled()) {
      return
        !dialog.isProxyEnabled()
        ||
        !serverAddresses.getProxyAddress().getValue().equals(
          dialog.getProxyAddress()
        )
        ||
        serverAddresses.getProxyPortAsInt()
        !=
        ServerAddress.portNumberToInt(
          dialog.getProxyPort()
        );
    }
    else
      return dialog.isProxyEnabled();
  }

  public ServerAddress getServerAddresses() {
    return serverAddresses;
  }
}
