/*
 * Modal dialog where the user picks a volume from a combo box. The caller shows it, is blocked
 * until it closes, then reads the choice with getVolume.
 */
package it.solvario.jmuc.gui;

import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.util.GUIUtil;
import it.solvario.jmuc.util.JLabeledComponent;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class VolumeDialog extends JDialog {

  final JComboBox volumes;
  final JButton ok = new JButton("OK");
  final JButton cancel = new JButton("Annulla");

  /**
   * Changed only by OK; closing with Annulla or the window leaves it at VolumeDescriptor.NULL, not
   * at the volume passed in, so the caller sees NULL after a cancel.
   */
  private VolumeDescriptor currentVolume = VolumeDescriptor.NULL;

  VolumeDialog(JFrame owner, VolumeDescriptor currentVolume, VolumeDescriptor volumes[]) {
    super(owner);
    this.volumes = new JComboBox(volumes);
    // Preselects the current volume when it is in the list, so pressing OK without changes returns
    // it.
    this.volumes.setSelectedItem(currentVolume);

    initialize(owner);

    ok.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          updateCurrentVolume();
          dispose();
        }
      }
    );

    cancel.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          dispose();
        }
      }
    );
  }

  private void updateCurrentVolume() {
    // Reads the combo box only at OK time, so browsing the list without confirming changes
    // nothing.
    currentVolume = (VolumeDescriptor) volumes.getSelectedItem();
  }

  public VolumeDescriptor getVolume() {
    return currentVolume;
  }
  
  private void initialize(JFrame parent) {
    setContentPane(getMainPanel());
    setTitle("Scegli il volume su cui lavorare");
    // Modality is what makes the caller wait inside setVisible until OK or Annulla disposes the
    // dialog.
    setModal(true);
    setSize(500,130);
    // Makes Enter act as OK.
    getRootPane().setDefaultButton(ok);
    setLocationRelativeTo(parent);
  }
 
  private Container getMainPanel() {
    JPanel buttonPanel = new JPanel(GUIUtil.newSpacedBorderLayout());
    buttonPanel.add(ok, BorderLayout.WEST);
    buttonPanel.add(cancel, BorderLayout.EAST);

    JPanel buttonPanel2 = new JPanel(new java.awt.BorderLayout());
    buttonPanel2.add(buttonPanel, BorderLayout.EAST);

    JPanel mainPanel = new JPanel(GUIUtil.newSpacedBorderLayout());   
    mainPanel.add(new JLabeledComponent("Volume:", volumes), BorderLayout.NORTH);
    mainPanel.add(buttonPanel2, BorderLayout.SOUTH);     
    GUIUtil.addSpacedBorder(mainPanel);
    return mainPanel;
  }
}
