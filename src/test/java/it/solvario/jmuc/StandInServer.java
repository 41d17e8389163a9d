package it.solvario.jmuc;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.standin.PrintAccessStandIn;
import it.solvario.jmuc.util.Prefs;

import java.io.File;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import org.junit.rules.ExternalResource;

/**
 * Test helper: the stand-in server of stubs/ on a free port of 127.0.0.1, with the data of
 * stubs/data.txt, for the length of a test class.
 */
public class StandInServer extends ExternalResource {

	private PrintAccessStandIn standIn;

	@Override
	protected void before() throws Throwable {
		clearPreferences();
		standIn = PrintAccessStandIn.start(0, new File("stubs/data.txt"), Files.createTempDirectory("uploads").toFile());
	}

	@Override
	protected void after() {
		standIn.stop();
	}

	/** Forgets what earlier tests saved in the preferences (kept under target/ by the build). */
	public static void clearPreferences() throws Exception {
		Preferences.userRoot().node("it/solvario/jmuc/util").clear();
	}

	public String getSoapAddress() {
		return standIn.getSoapAddress();
	}

	/** A configuration pointing at the stand-in, with the given user. */
	public ServerConfiguration configuration(String user, String password) {
		ServerConfiguration configuration = new ServerConfiguration(new Prefs());
		configuration.setAddress(getSoapAddress());
		configuration.setUser(new User(user, password));
		return configuration;
	}
}
