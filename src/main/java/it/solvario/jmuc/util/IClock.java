package it.solvario.jmuc.util;

/** Simulates a physical clock. */
public interface IClock {
	
	/** Returns system current time given in millisecs. */
	public long getTimeMillis();

}
