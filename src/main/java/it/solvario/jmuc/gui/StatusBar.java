/*
 * Status bar showing user, volume and server in three lowered panels laid out left to right,
 * separated by fixed 5-pixel gaps. MainWindow fills the texts through the two setters, and the
 * label index constants fix the display order.
 */
package it.solvario.jmuc.gui;

import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.comm.ServerConfiguration;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;

public class StatusBar extends JPanel {
 
  // Stile del separatore
  private static final int X_SPACE = 5;
  private static final Dimension X_SPACE_DIMENSION = new Dimension(X_SPACE, 0);

  // Indici delle label
  private static final int LABEL_USER = 0;
  private static final int LABEL_VOLUME = 1;
  private static final int LABEL_SERVER = 2;

  /**
   * Indexed by the LABEL_ constants, so a new label needs both a constant and a larger array.
   */
  private JLabel[] labels = new JLabel[3];

  public StatusBar(){
    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
   
    setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
   
    for(int i = 0; i < labels.length; i++){
      labels[i] = new JLabel();
      JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, X_SPACE,0));
      panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
      panel.add(labels[i]);
      panel.setToolTipText(" ");
      add(panel);
     
      // The gap is added only between panels, never after the last one.
      if(i != labels.length - 1){
        add(Box.createRigidArea(X_SPACE_DIMENSION));
      }
    }
  }
 
  public void setCurrentVolumeDescriptor(VolumeDescriptor volume) {
    labels[LABEL_VOLUME].setText("Volume: " + volume);
  }

  public void setServerConfiguration(ServerConfiguration serverConfiguration) {
    // One call sets both the user and server labels; the volume label is set separately.
    labels[LABEL_USER].setText("Utente: " + serverConfiguration.getUser().toString());
    labels[LABEL_SERVER].setText("Server: " + serverConfiguration.getAddress().toString());
  }

  /**
   * Joins the label texts with bars, for example "|Utente: a|Volume: b|Server: c|"; before the
   * setters run it gives "||||".
   */
  public String toString(){
    StringBuffer sb = new StringBuffer("|");
   
    for(int i = 0; i < labels.length; i++){
      sb.append(labels[i].getText() + "|");
    }
   
    return sb.toString();
  }
}
