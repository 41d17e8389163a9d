/*
 * An IClock that reads the wall clock, in milliseconds since the epoch.
 */
package it.solvario.jmuc.util;

public class SystemClock implements IClock {

	@Override
	public long getTimeMillis() {
		return System.currentTimeMillis();
	}

}
