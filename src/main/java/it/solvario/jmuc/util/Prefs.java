package it.solvario.jmuc.util;

import java.io.InputStream;
import java.util.Properties;
import java.util.prefs.BackingStoreException;

/**
 * Keeps track of commonly used persistent preferences. All the preferences are
 * String and can be set and get whenever is necessary.
 */
public class Prefs {

	// ////////////////////////////////////////////////////////////////////////
	//
	// NOMI DI TUTTE LE PREFERENZE POSSIBILI
	//
	// ////////////////////////////////////////////////////////////////////////

	public final static String APPLICATION_NAME = "jmuc.applicationName";

	public final static String SOAP_ADDRESS = "jmuc.soapAddress";

	public final static String SOAP_ADDRESS_DEFAULT = "jmuc.soapAddress.default";

	public final static String USERNAME = "jmuc.lastValidUsername";

	public static final String PROXY_ENABLED = "jmuc.proxy.enabled";

	public static final String PROXY_ADDRESS = "jmuc.proxy.address";

	public static final String PROXY_PORT = "jmuc.proxy.port";

	public final static String EXCLUDED_WARNINGS = "jmuc.warnings.excluded";

	private static final String ERROR_MSG = "Errore di lettura del file di configurazione";

	/**
	 * Loaded from the class path through ResourceLoader.
	 */
	private final static String FILE_NAME = "application.properties";

	// Constants specifying the multi-value separator
	// ////////////////////////////////////////////////////
	static final String MULTI_VALUE_SEPARATOR = ";";

	/** Saves permanently the \<value\> setting for \<key\> */
	public void set(String key, String value) throws BackingStoreException {
		new UserPreference(key).set(value);
	}

	/**
	 * Gets the value for \<key\> setting. In case such a setting does not
	 * exist, returns an empty String ("").
	 */
	public String get(String key) {
		// Se la proprietà non è stata trovata tra le preferenze utente, allora
		// ne recupero il valore di default a partire dall'oggetto System. Se
		// anche lì non c'è, cerco all'interno del file di properties.
		String result;
		// A stored user value, even an empty one, hides both the system property and the file
		// value.
		result = getUserValue(key);
		if (result != null)
			return result;
		result = getSystemValue(key);
		if (result != null)
			return result;
		// The properties file is reopened and parsed on every lookup that gets this far.
		result = getValueFromPropertiesFile(key);
		if (result != null)
			return result;
		return "";
	}

	private String getValueFromPropertiesFile(String key) {
		Properties properties = new Properties();
		try (InputStream is = ResourceLoader.INSTANCE.getStream(FILE_NAME)) {
			properties.load(is);
		} catch (Exception e) {
			// An unreadable file is only reported. The empty Properties then yields null, and get
			// returns "".
			new SysoutErrorMng().reportError(ERROR_MSG + " \"" + FILE_NAME + "\"", e);
		}
		return properties.getProperty(key);
	}

	private String getSystemValue(String key) {
		return System.getProperty(key);
	}

	private String getUserValue(String key) {
		return new UserPreference(key).get(null);
	}

	/**
	 * Method for setting multi-value string preferences. The given
	 * <code>values</code> are join together with the use of
	 * <code>MULTI_VALUE_SEPARATOR</code>.
	 */
	public void multiSet(String key, String[] values) throws BackingStoreException {
		// A value containing the separator is rejected because multiGet would split it into
		// several values.
		if (!areValid(values))
			throw new BackingStoreException("One of the values assigned to preference " + key
					+ " contains the illegal character " + MULTI_VALUE_SEPARATOR);
		set(key, join(values));
	}

	private boolean areValid(String[] values) {
		for (String s : values)
			if (s.contains(MULTI_VALUE_SEPARATOR))
				return false;
		return true;
	}

	/**
	 * For example, {"a", "b"} is stored as "a;b".
	 */
	private String join(String[] values) {
		// an empty list is stored as an empty string, as multiGet expects
		if (values.length == 0)
			return "";
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < values.length - 1; i++) {
			buffer.append(values[i]);
			buffer.append(MULTI_VALUE_SEPARATOR);
		}
		buffer.append(values[values.length - 1]);
		return buffer.toString();
	}

	/**
	 * Returns the list of values assigned to preference <code>key</code>.
	 * */
	public String[] multiGet(String key) {
		// An empty stored string reads back as no values. Because split drops trailing empty
		// strings, {"a", ""} reads back as {"a"}, and {""} reads back as an empty array.
		String encodedValues = get(key);
		if (encodedValues.length() == 0)
			return new String[] {};
		else
			return encodedValues.split(MULTI_VALUE_SEPARATOR);
	}
}
