/*
 * Formats elapsed milliseconds as hh:mm:ss, formats byte counts with binary K/M/G suffixes, and
 * reads the current locale's decimal separator.
 */
package it.solvario.jmuc.util;

import java.text.DecimalFormat;

public class Format {

	public static String timeHMS(long t) {
		long s = t / 1000;
		String ss = Long.toString(s % 60);
		if (ss.length() == 1)
			ss = "0" + ss;
		String mm = Long.toString((s / 60) % 60);
		if (mm.length() == 1)
			mm = "0" + mm;
		// Hours are not wrapped at 24, so 90061000 ms gives 90061 s and prints "25:01:01".
		String hh =  Long.toString(s / 3600);
		if (hh.length() == 1)
			hh = "0" + hh;
		return hh + ":" + mm + ":" + ss;
	}

	static final private long KILO = 1024;
	static final private long MEGA = 1024*1024;
	static final private long GIGA = 1024*1024*1024;

	/** Converte un dato in byte in KB, MB e GB */
	public static String byteToKMG(long bytes) {
		// The pattern keeps one decimal digit, so 1536 bytes becomes 1.5 and prints "1.5K"; counts
		// below 1024 print as a plain number with no suffix.
		DecimalFormat numero = new DecimalFormat("#.0");
		double numeroD = bytes;

		String risultato;
		if ( numeroD < KILO ) {
			risultato = Long.toString(bytes);
		}
		else if ( numeroD < MEGA) {
			risultato = numero.format(numeroD/KILO)+ "K";
		}
		else if ( numeroD < GIGA) {
			risultato = numero.format(numeroD/MEGA)+ "M";
		}
		else {
			risultato = numero.format(numeroD/GIGA)+ "G";
		}
		return risultato;
	}

	/** Restituisce il separatore tra le cifre decimali utilizzato dal locale corrente. */
	public static char getDecimalSeparator() {
		return new DecimalFormat().getDecimalFormatSymbols().getDecimalSeparator();
	}
}
