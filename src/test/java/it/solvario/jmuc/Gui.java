package it.solvario.jmuc;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives the program's windows from the test thread, as a user would, each step on the
 * event thread. A modal dialog is opened with click() and is then found with showing().
 */
public class Gui {

	/** Waits until the condition holds, ten seconds at most, then lets the event thread catch up. */
	public static void waitFor(BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!onEdt(condition::getAsBoolean)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(50);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	public static <T> T onEdt(Callable<T> action) throws Exception {
		AtomicReference<T> result = new AtomicReference<T>();
		AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.set(action.call());
			} catch (Exception e) {
				failure.set(e);
			}
		});
		if (failure.get() != null) {
			throw failure.get();
		}
		return result.get();
	}

	public static void onEdt(Runnable action) throws Exception {
		SwingUtilities.invokeAndWait(action);
	}

	/** The showing window of the given class whose title starts with the given text, once there is one. */
	public static <T extends Window> T showing(Class<T> type, String title) throws Exception {
		AtomicReference<Window> found = new AtomicReference<Window>();
		waitFor(() -> {
			for (Window window : Window.getWindows()) {
				String windowTitle = window instanceof JDialog ? ((JDialog) window).getTitle()
						: window instanceof java.awt.Frame ? ((java.awt.Frame) window).getTitle() : "";
				if (type.isInstance(window) && window.isShowing() && String.valueOf(windowTitle).startsWith(title)) {
					found.set(window);
				}
			}
			return found.get() != null;
		});
		return type.cast(found.get());
	}

	public static <T extends Window> T showing(Class<T> type) throws Exception {
		return showing(type, "");
	}

	/** Every component of the given class inside the container, in the order of the tree. */
	public static <T extends Component> List<T> all(Container container, Class<T> type) {
		List<T> result = new ArrayList<T>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				result.add(type.cast(component));
			}
			if (component instanceof Container) {
				result.addAll(all((Container) component, type));
			}
		}
		return result;
	}

	public static <T extends Component> T find(Container container, Class<T> type) {
		return all(container, type).get(0);
	}

	public static AbstractButton button(Container container, String text) {
		for (AbstractButton button : all(container, AbstractButton.class)) {
			if (text.equals(button.getText())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Presses the button later on the event thread, so that a modal dialog it opens blocks nobody. */
	public static void click(Container container, String text) throws Exception {
		AbstractButton button = onEdt(() -> button(container, text));
		SwingUtilities.invokeLater(button::doClick);
	}

	public static void type(JTextComponent field, String text) throws Exception {
		onEdt(() -> field.setText(text));
	}

	/** Closes every window left open. */
	public static void disposeAll() throws Exception {
		onEdt(() -> {
			for (Window window : Window.getWindows()) {
				window.dispose();
			}
		});
	}

	/** Answers the option pane of a showing dialog (message or confirmation), which closes it. */
	public static String answer(JDialog dialog, int option) throws Exception {
		JOptionPane pane = onEdt(() -> find(dialog, JOptionPane.class));
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> pane.setValue(option));
		waitFor(() -> !dialog.isShowing());
		return message;
	}
}
