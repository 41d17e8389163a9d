/*
 * Main application frame: it shows the file manager in the centre and a status bar at the bottom,
 * and lets the user switch the working volume through a File menu. Choosing a volume runs a fixed
 * sequence: fetch the volume list from DataSource, show a modal VolumeDialog, check that the pick
 * is valid, ask for confirmation if the file list is not empty, then push the new descriptor to
 * both the file manager and the status bar. The menu bar starts hidden and appears only after
 * enableMenus is called.
 */
package it.solvario.jmuc.gui;

import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.gui.filemanager.JBookFileManager;
import it.solvario.jmuc.util.ConfirmationDialog;
import it.solvario.jmuc.util.GUIUtil;
import it.solvario.jmuc.util.Prefs;
import it.solvario.jmuc.util.Version;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.border.EmptyBorder;

public class MainWindow extends JFrame{

  private static final String FILE_LIST_NOT_EMPTY_WARNING =
    "I file che non hai ancora inviato saranno rimossi dalla lista. Sei sicuro?";
  private static final int SPACING = 5;

  private final JBookFileManager fileManager;
  private final ServerConfiguration serverConfiguration;
  /**
   * Starts as VolumeDescriptor.NULL and is replaced only by updateCurrentVolume after a confirmed
   * change, so the file manager and status bar always receive the same value.
   */
  private VolumeDescriptor currentVolumeDescriptor = VolumeDescriptor.NULL;
  final StatusBar statusBar = new StatusBar();

  private final JMenuBar menu;

  public MainWindow(ServerConfiguration serverConfiguration, Prefs prefs) {
    super(prefs.get(Prefs.APPLICATION_NAME) + " " + Version.INSTANCE.getPrompt());
    fileManager = new JBookFileManager(this);
    fileManager.setBorder(new EmptyBorder(SPACING, SPACING, SPACING, SPACING));

    this.serverConfiguration = serverConfiguration;
    // The menu must exist before initGUI runs, because initGUI installs it on the frame.
    menu = createMenuBar();
    initGUI();

    // Gives the file manager and status bar the initial NULL descriptor so both show a defined
    // state before any volume is chosen.
    fileManager.setCurrentVolumeDescriptor(currentVolumeDescriptor);
    updateStatusBar();
  }


  private void updateStatusBar() {
    statusBar.setCurrentVolumeDescriptor(currentVolumeDescriptor);
    statusBar.setServerConfiguration(serverConfiguration);
  }
 
  private void initGUI() {
    setSize(800, 600);
    setJMenuBar(menu);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(fileManager, BorderLayout.CENTER);
    getContentPane().add(statusBar,BorderLayout.SOUTH);
  }
   
  private JMenuBar createMenuBar() {
    JMenu menu = new JMenu("File");
    menu.add(
      new JMenuItem(
        new AbstractAction("Scegli volume...") {
          public void actionPerformed(ActionEvent e) {
            updateCurrentVolume();
          }
        }
      )
    );
    menu.add(
      new JMenuItem(
        new AbstractAction("Esci") {
          public void actionPerformed(ActionEvent e) {
            System.exit(0);
          }
        }
      )
    );

    JMenuBar bar = new JMenuBar();
    bar.add(menu);
    // Kept hidden until enableMenus is called, so volume selection and exit are not reachable from
    // the menu before then.
    bar.setVisible(false);
    return bar;
  }


  public void updateCurrentVolume() {
    VolumeDescriptor newVolumeDescriptor = selectNewCurrentVolume();
    // On a rejected choice the method returns before touching the field, so the file manager and
    // status bar keep the previous volume.
    if (!volumeChangeConfirmed(newVolumeDescriptor))
      return;
    currentVolumeDescriptor = newVolumeDescriptor;
    fileManager.setCurrentVolumeDescriptor(currentVolumeDescriptor);
    updateStatusBar();
  }

  protected boolean volumeChangeConfirmed(VolumeDescriptor descriptor) {
    if (!descriptor.isValid())
      return false;
    // An empty list has nothing to lose, so the change goes through without asking.
    if (fileManager.isEmpty())
      return true;
    else
      return new ConfirmationDialog(this,FILE_LIST_NOT_EMPTY_WARNING,"Scegli volume").ask();
  }

  protected VolumeDescriptor selectNewCurrentVolume() {
    VolumeDialog dialog = new VolumeDialog(this, currentVolumeDescriptor, getVolumeDescriptors());
    dialog.setVisible(true);
    return dialog.getVolume();
  }

  private VolumeDescriptor[] getVolumeDescriptors() {
    // The hourglass covers the blocking DataSource call, which runs on the calling thread until
    // the list arrives.
    setCursor(GUIUtil.CURSOR_HOURGLASS);
    VolumeDescriptor[] volumeDescriptors = DataSource.getVolumeDescriptors();
    setCursor(GUIUtil.CURSOR_NORMAL);
    return volumeDescriptors;
  }

  public void enableMenus() {
    menu.setVisible(true);
  }

}
