/*
 * Checked exception that carries only a message, for a wait that runs past its limit.
 */
package it.solvario.jmuc.util.multithread;

public class TimeoutException extends Exception {
	public TimeoutException(final String s) {
		super(s);
	}
}
