/*
 * Holds the server URL plus optional proxy settings, loaded from or saved to preferences.
 * checkAddresses is the single validation path: isValid turns its exceptions into false, and save
 * runs it before writing anything. clone builds new Address objects, while copyValues writes into
 * this object's existing ones.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.Prefs;

import java.util.prefs.BackingStoreException;

public class ServerAddress {

	static final String PROXY_ADDRESS_ERROR = "Indirizzo del proxy non valido";
	static final String PROXY_PORT_ERROR = "La porta del proxy non e' un numero tra 0 e 65535";
	static final String ADDRESS_ERROR = "Indirizzo del server non valido";

	/**
	 * Returns -1 for anything that isn't an integer from 0 to 65535, null included. For example,
	 * "8080" gives 8080, while "70000", "-5" and "abc" give -1.
	 */
	public static int portNumberToInt(String p) {
		int port = -1;
		try {
			port = Integer.valueOf(p);
		} catch (NumberFormatException e) {
			//OK
		}
		if ((port < 0) || (port > 0xFFFF)) {
			return -1;
		}
		return port;
	}

	private final UrlAddress address;

	private boolean proxyEnabled;

	private Address proxyAddress;

	private String proxyPort;

	private final Prefs preferences;

	public ServerAddress(Prefs preferences) {
		super();
		proxyEnabled = false;
		proxyAddress = new Address("", "");
		proxyPort = "";
		this.preferences = preferences;
		// Values come from preferences; the proxy address has an empty default, while the server
		// address falls back to the stored default.
		address = new UrlAddress(this.preferences.get(Prefs.SOAP_ADDRESS), this.preferences.get(Prefs.SOAP_ADDRESS_DEFAULT));
		proxyEnabled = Boolean.parseBoolean(this.preferences.get(Prefs.PROXY_ENABLED));
		proxyAddress = new Address(this.preferences.get(Prefs.PROXY_ADDRESS), "");
		proxyPort = this.preferences.get(Prefs.PROXY_PORT);
	}

	/**
	 * Used by clone. New Address objects are built because setAddress and setProxyAddress change
	 * them in place, so shared ones would leak edits between copies.
	 */
	private ServerAddress(Prefs preferences, ServerAddress otherServerAddress) {
		super();
		this.preferences = preferences;
		address = new UrlAddress(otherServerAddress.getAddress().value, otherServerAddress.getAddress().defaultValue);
		proxyEnabled = otherServerAddress.proxyEnabled;
		proxyAddress = new Address(otherServerAddress.getProxyAddress().value, otherServerAddress.getProxyAddress().defaultValue);
		setProxyPort(otherServerAddress.proxyPort);
	}

	/**
	 * Takes explicit values, but the server address default still comes from preferences.
	 */
	ServerAddress(Prefs preferences, String serverAddress, boolean needsProxy, String proxyAddress, String proxyPort) {
		super();
		proxyEnabled = false;
		this.proxyAddress = new Address("", "");
		this.proxyPort = "";
		this.preferences = preferences;
		address = new UrlAddress(serverAddress, this.preferences.get(Prefs.SOAP_ADDRESS_DEFAULT));
		proxyEnabled = needsProxy;
		this.proxyAddress = new Address(proxyAddress, "");
		setProxyPort(proxyPort);
	}

	/**
	 * Proxy address and port are left as they are; only the flag is cleared.
	 */
	public void setToDefault() {
		address.setValueToDefault();
		proxyEnabled = false;
	}

	/**
	 * The proxy address and port are checked only when the proxy is enabled, so invalid proxy
	 * values are allowed while it is off.
	 */
	public void checkAddresses() {
		if (!getAddress().isValid()) {
			throw new RuntimeException(ADDRESS_ERROR);
		}
		if (proxyEnabled) {
			if (!getProxyAddress().isValid()) {
				throw new RuntimeException(PROXY_ADDRESS_ERROR);
			}
			if (getProxyPortAsInt() < 0) {
				throw new RuntimeException(PROXY_PORT_ERROR);
			}
		}
	}

	public boolean isValid() {
		try {
			checkAddresses();
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Validation runs before any set, so invalid values never reach preferences.
	 */
	public void save() throws BackingStoreException {
		//Verify correctness
		checkAddresses();
		//Store values in memory
		preferences.set(Prefs.SOAP_ADDRESS, getAddress().toString());
		preferences.set(Prefs.PROXY_ENABLED, String.valueOf(isProxyEnabled()));
		preferences.set(Prefs.PROXY_ADDRESS, getProxyAddress().getValue());
		preferences.set(Prefs.PROXY_PORT, getProxyPort());
	}

	@Override
	public Object clone() {
		return new ServerAddress(preferences, this);
	}

	public void copyValues(ServerAddress otherServerAddress) {
		setAddress(otherServerAddress.getAddress().toString());
		setProxyEnabled(otherServerAddress.isProxyEnabled());
		setProxyAddress(otherServerAddress.getProxyAddress().toString());
		setProxyPort(otherServerAddress.getProxyPort());
	}

	public void setAddress(String address) {
		getAddress().setValue(address);
	}

	public UrlAddress getAddress() {
		return address;
	}

	public void setProxyEnabled(boolean proxyEnabled) {
		this.proxyEnabled = proxyEnabled;
	}

	public boolean isProxyEnabled() {
		return proxyEnabled;
	}

	public void setProxyAddress(String proxyAddress) {
		getProxyAddress().setValue(proxyAddress);
	}

	public Address getProxyAddress() {
		return proxyAddress;
	}

	public void setProxyPort(String proxyPort) {
		this.proxyPort = proxyPort;
	}

	public String getProxyPort() {
		return proxyPort;
	}

	public int getProxyPortAsInt() {
		return portNumberToInt(getProxyPort());
	}

}
