package it.solvario.jmuc;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.standin.PrintAccessStandIn;
import it.solvario.jmuc.util.Prefs;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.rules.ExternalResource;

/**
 * Test helper: the stand-in server of stubs/ on a free port of 127.0.0.1, with the data of
 * stubs/data.txt, for the length of a test class.
 */
public class StandInServer extends ExternalResource {

	private PrintAccessStandIn standIn;

	@Override
	protected void before() throws Throwable {
		standIn = PrintAccessStandIn.start(0, new File("stubs/data.txt"), Files.createTempDirectory("uploads").toFile());
	}

	@Override
	protected void after() {
		standIn.stop();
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

	/** Waits until the condition holds, ten seconds at most, then lets the event thread catch up. */
	public static void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The showing window of the given class, once there is one. */
	public static <T extends Window> T showing(Class<T> type) throws Exception {
		Window[] found = new Window[1];
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				if (type.isInstance(window) && window.isShowing()) {
					found[0] = window;
				}
			}
			return found[0] != null;
		});
		return type.cast(found[0]);
	}
}
