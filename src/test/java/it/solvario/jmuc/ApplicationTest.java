/*
 * Starts Application on a thread of its own against the STAND_IN server and drives its windows
 * through Gui, checking a failed and a good login, the status bar after the first volume choice,
 * and that the menu, the window close and a cancelled login all end the program with status 0.
 * System.exit is caught by the SecurityManager that trapExits installs; tearDown removes it and
 * undoes the system property and the DataSource state so each test starts fresh.
 */
package it.solvario.jmuc;

import static it.solvario.jmuc.Gui.all;
import static it.solvario.jmuc.Gui.answer;
import static it.solvario.jmuc.Gui.button;
import static it.solvario.jmuc.Gui.click;
import static it.solvario.jmuc.Gui.find;
import static it.solvario.jmuc.Gui.onEdt;
import static it.solvario.jmuc.Gui.showing;
import static it.solvario.jmuc.Gui.type;
import static it.solvario.jmuc.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.gui.LoginDialog;
import it.solvario.jmuc.gui.MainWindow;
import it.solvario.jmuc.gui.StatusBar;
import it.solvario.jmuc.gui.VolumeDialog;
import it.solvario.jmuc.util.Prefs;

import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Log in, the first choice of the volume and quit, through Application as a user starts it.
 */
public class ApplicationTest {

	/**
	 * A class rule: one server for all tests, started after the saved preferences are cleared.
	 */
	@ClassRule
	public static final StandInServer STAND_IN = new StandInServer();

	/**
	 * Filled from whatever thread calls System.exit and read by waitFor on the event thread, hence
	 * a thread-safe list.
	 */
	private final List<Integer> exits = new CopyOnWriteArrayList<Integer>();

	private Thread application;

	/** Closes what is left open; a login dialog so closed makes the program exit, which is trapped. */
	@After
	public void tearDown() throws Exception {
		// Must come before disposeAll, since disposal is what can trigger the exit; the join then
		// waits at most ten seconds for the application thread.
		trapExits();
		Gui.disposeAll();
		application.join(10000);
		System.setSecurityManager(null);
		// Undoes startApplication, so a later test does not see this server's address.
		System.clearProperty("jmuc.soapAddress");
		DataSource.reset();
	}

	private void startApplication() {
		// Set before the thread starts so the application, once running, uses the address of
		// STAND_IN, as the status bar check later confirms.
		System.setProperty("jmuc.soapAddress", STAND_IN.getSoapAddress());
		application = new Thread(new Application()::run);
		application.start();
	}

	/** From here on System.exit is recorded and refused. */
	@SuppressWarnings("removal")
	private void trapExits() {
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is granted, so only exits are affected.
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				exits.add(status);
				// Throwing makes System.exit end in an exception for its caller instead of ending
				// the JVM that runs the tests.
				throw new SecurityException("exit " + status);
			}
		});
	}

	@Test
	public void loginOpensTheMainWindowAndQuitEndsTheProgram() throws Exception {
		// The saved name the login dialog must show already filled in.
		new Prefs().set(Prefs.USERNAME, "mario");
		startApplication();

		LoginDialog login = showing(LoginDialog.class);
		// The dialog title ends with the version.
		assertTrue(login.getTitle().endsWith(" v1.0"));
		JTextField name = all(login, JTextField.class).get(0);
		JTextField password = all(login, JTextField.class).get(1);
		assertEquals("mario", name.getText());
		assertTrue(button(login, "Login").isEnabled());
		// An empty name disables Login; typing the name again enables it.
		type(name, "");
		assertFalse(button(login, "Login").isEnabled());
		type(name, "mario");
		type(password, "sbagliata");
		click(login, "Login");
		// A wrong password opens an error dialog; once it is answered the login dialog must be
		// showing again.
		assertTrue(answer(showing(JDialog.class, "Errore"), JOptionPane.OK_OPTION).contains("Autenticazione fallita"));

		login = showing(LoginDialog.class);
		type(all(login, JTextField.class).get(1), "rossi");
		click(login, "Login");
		// After a good login the volume dialog comes first; OK keeps the volume it proposes.
		click(showing(VolumeDialog.class), "OK");

		MainWindow main = showing(MainWindow.class);
		StatusBar statusBar = find(main, StatusBar.class);
		// The status bar is filled in later, so the test waits for the volume before comparing the
		// whole text.
		waitFor(() -> statusBar.toString().contains("Atlante"));
		assertEquals("|Utente: mario|Volume: Mario Rossi, Lucia Bianchi, Atlante storico (978-88-00000-01-1)|Server: "
				+ STAND_IN.getSoapAddress() + "|", statusBar.toString());
		// The name used to log in stays saved in the preferences.
		assertEquals("mario", new Prefs().get(Prefs.USERNAME));

		// From here both ways out must call System.exit(0): the File menu's Esci and closing the
		// window, each recorded as its own entry.
		trapExits();
		JMenu file = (JMenu) button(main.getJMenuBar(), "File");
		SwingUtilities.invokeLater(() -> button(file.getPopupMenu(), "Esci").doClick());
		waitFor(() -> exits.size() == 1);
		// The first exit was refused, so the window is still there to get a closing event, the
		// second way out.
		SwingUtilities.invokeLater(() -> main.dispatchEvent(new WindowEvent(main, WindowEvent.WINDOW_CLOSING)));
		waitFor(() -> exits.size() == 2);
		assertEquals(Arrays.asList(0, 0), exits);
	}

	@Test
	public void cancelAtLoginEndsTheProgram() throws Exception {
		startApplication();
		LoginDialog login = showing(LoginDialog.class);
		// Exits are trapped only once the dialog is showing.
		trapExits();
		click(login, "Annulla");
		// Annulla must end the program with exactly one exit, status 0.
		waitFor(() -> exits.equals(Arrays.asList(0)));
	}
}
