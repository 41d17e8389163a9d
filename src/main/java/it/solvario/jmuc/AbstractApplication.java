/*
 * Sets up and starts the Swing client in a fixed order. run applies the native look and feel,
 * passes the subclass's error manager to DataSource, lets the subclass set up communications, and
 * then builds, centers and shows the main window. Subclasses supply the server configuration, the
 * error manager and the communication setup. The shared preferences object goes to the main
 * window. initLog4J is a static helper that a subclass calls before run.
 */
package it.solvario.jmuc;

import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.gui.MainWindow;
import it.solvario.jmuc.util.GUIUtil;
import it.solvario.jmuc.util.IErrorMng;
import it.solvario.jmuc.util.Prefs;
import it.solvario.jmuc.util.ResourceLoader;

import java.io.InputStream;
import java.util.Properties;

import javax.swing.JFrame;

import org.apache.log4j.PropertyConfigurator;

/**
 * Applicazione base: setup generale.
 *
 */
public abstract class AbstractApplication
{
  private static final String LOG4J_PROPERTIES_FILENAME = "log4j.properties";

  /**
   * One preferences store for the whole process, used by subclasses' server configuration, the
   * main window and the saved username.
   */
  protected static final Prefs PREFERENCES = new Prefs();

  protected void run()
  {
    GUIUtil.setNativeLookAndFeel();

    // showMainWindow runs last, after setUpCommunications returns. In Application that call blocks
    // until a login succeeds or the user cancels.
    setUpErrorMng();
    setUpCommunications();
    showMainWindow();
  }

  private void setUpErrorMng()
  {
    DataSource.setErrorMng(getErrorMng());
  }

  private void showMainWindow()
  {
    MainWindow mainWindow = new MainWindow(getServerConfiguration(), PREFERENCES);
    mainWindow.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    GUIUtil.centerOnScreen(mainWindow);
    mainWindow.setVisible(true);
    mainWindow.updateCurrentVolume();
    mainWindow.enableMenus();
  }

  //==== Template methods ====
  protected abstract ServerConfiguration getServerConfiguration();
  protected abstract IErrorMng getErrorMng();
  protected abstract void setUpCommunications();

  //==== Util ====

  protected static void initLog4J()
  {
    Properties properties = new Properties();

    try (InputStream propertiesStream = ResourceLoader.INSTANCE.getStream(LOG4J_PROPERTIES_FILENAME)) {
      properties.load(propertiesStream);
    } catch (Exception e) {
      System.err.println("Errore durante il caricamento del file "+LOG4J_PROPERTIES_FILENAME);
      e.printStackTrace();
    }

    PropertyConfigurator.configure(properties);
  }

}
