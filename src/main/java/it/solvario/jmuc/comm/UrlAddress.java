/*
 * An Address that is valid only if the base check passes and the value also parses as a
 * java.net.URL.
 */
package it.solvario.jmuc.comm;

import java.net.MalformedURLException;
import java.net.URL;

public class UrlAddress extends Address {

	UrlAddress(String value, String defaultValue) {
		super(value, defaultValue);
	}

	public URL toURL() throws MalformedURLException {
		return new URL(getValue());
	}

	@Override
	public boolean isValid() {
		try {
			// The base check runs first and short-circuits. new URL either returns an object or
			// throws, so only MalformedURLException makes the second half false.
			return super.isValid() && toURL() != null;
		} catch (MalformedURLException e) {
			return false;
		}
	}
	
}
