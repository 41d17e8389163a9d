/*
 * Opens a LoginDialog on a fresh ServerConfiguration and drives its Configura button, checking
 * what the ConfigureDialog saves to Prefs and to the configuration, that an invalid address is
 * refused, and when proxy settings count as changed. Preferences are cleared before and after each
 * test, so every test starts from the defaults.
 */
package it.solvario.jmuc.gui;

import static it.solvario.jmuc.Gui.answer;
import static it.solvario.jmuc.Gui.button;
import static it.solvario.jmuc.Gui.click;
import static it.solvario.jmuc.Gui.onEdt;
import static it.solvario.jmuc.Gui.showing;
import static it.solvario.jmuc.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.solvario.jmuc.Gui;
import it.solvario.jmuc.StandInServer;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.util.Prefs;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The server's configuration, from the login dialog's Configura.
 */
public class ConfigureTest {

	/**
	 * The address shown when nothing is saved; ADDRESS differs only in the port, so a save can be
	 * told apart.
	 */
	private static final String DEFAULT_ADDRESS = "http://127.0.0.1:8080/axis/services/PrintAccessPort";
	private static final String ADDRESS = "http://127.0.0.1:9090/axis/services/PrintAccessPort";

	private final Prefs prefs = new Prefs();
	private ServerConfiguration configuration;
	private LoginDialog login;

	@Before
	public void setUp() throws Exception {
		StandInServer.clearPreferences();
		configuration = new ServerConfiguration(prefs);
		// Built on the event thread, then shown with invokeLater so that setVisible, which blocks
		// for a modal dialog, cannot hold the test thread.
		login = onEdt(() -> new LoginDialog(configuration));
		javax.swing.SwingUtilities.invokeLater(() -> login.setVisible(true));
		showing(LoginDialog.class);
	}

	@After
	public void tearDown() throws Exception {
		Gui.disposeAll();
		StandInServer.clearPreferences();
	}

	private ConfigureDialog configure() throws Exception {
		click(login, "Configura");
		return showing(ConfigureDialog.class);
	}

	@Test
	public void okSavesAnAddressAndAProxy() throws Exception {
		ConfigureDialog dialog = configure();
		// With cleared preferences the dialog starts on the default address.
		assertEquals(DEFAULT_ADDRESS, dialog.getAddress());
		onEdt(() -> {
			dialog.setAddress(ADDRESS);
			dialog.setProxyEnabled(true);
			dialog.setProxyAddress("proxy.example");
			dialog.setProxyPort("3128");
		});
		click(dialog, "Ok");
		// A proxy change is confirmed in a further dialog before the configure dialog closes.
		answer(showing(JDialog.class, "Modifica alle proprieta' del proxy"), JOptionPane.OK_OPTION);
		waitFor(() -> !dialog.isShowing());

		assertEquals(ADDRESS, prefs.get(Prefs.SOAP_ADDRESS));
		assertEquals("true", prefs.get(Prefs.PROXY_ENABLED));
		assertEquals("proxy.example", prefs.get(Prefs.PROXY_ADDRESS));
		assertEquals("3128", prefs.get(Prefs.PROXY_PORT));
		// The save reaches both the preferences and the live configuration.
		assertEquals(ADDRESS, configuration.getAddress().toString());
		assertTrue(configuration.isProxyEnabled());

		// The return value is not needed: the test keeps using dialog, so the same dialog instance
		// is shown again.
		configure();
		// Default resets the fields to the default address with no proxy; Annulla then discards
		// that, so both the configuration and the preferences keep ADDRESS.
		click(dialog, "Default");
		waitFor(() -> dialog.getAddress().equals(DEFAULT_ADDRESS) && !dialog.isProxyEnabled());
		click(dialog, "Annulla");
		waitFor(() -> !dialog.isShowing());
		assertEquals(ADDRESS, configuration.getAddress().toString());
		assertEquals(ADDRESS, prefs.get(Prefs.SOAP_ADDRESS));
	}

	@Test
	public void anInvalidAddressIsRefusedAndNothingSaved() throws Exception {
		ConfigureDialog dialog = configure();
		onEdt(() -> dialog.setAddress("indirizzo"));
		// Ok stays enabled for a malformed address; the check happens only when it is pressed.
		assertTrue(button(dialog, "Ok").isEnabled());
		click(dialog, "Ok");
		assertTrue(answer(showing(JDialog.class, "Errore"), JOptionPane.OK_OPTION).contains("Indirizzo del server non valido"));
		// The refusal keeps the dialog open and saves nothing: the preference stays empty and the
		// configuration keeps the default address.
		assertTrue(dialog.isShowing());
		assertEquals("", prefs.get(Prefs.SOAP_ADDRESS));
		assertEquals(DEFAULT_ADDRESS, configuration.getAddress().toString());
	}

	@Test
	public void unchangedProxySettingsAreNotAModification() throws Exception {
		onEdt(() -> {
			// The configuration holds a proxy before the editor is built from it.
			configuration.setProxyEnabled(true);
			configuration.setProxyAddress("proxy.example");
			configuration.setProxyPort("3128");
		});
		// A ServerAddressEditor is built directly, without showing it, to test
		// isProxySettingsModified alone.
		ServerAddressEditor editor = onEdt(() -> new ServerAddressEditor(login, configuration));
		onEdt(() -> {
			editor.dialog.setProxyEnabled(true);
			editor.dialog.setProxyAddress("proxy.example");
			editor.dialog.setProxyPort("3128");
		});
		// Values equal to the configuration's are not a modification; changing only the proxy
		// address is.
		assertFalse(editor.isProxySettingsModified());
		onEdt(() -> editor.dialog.setProxyAddress("altro.example"));
		assertTrue(editor.isProxySettingsModified());
	}
}
