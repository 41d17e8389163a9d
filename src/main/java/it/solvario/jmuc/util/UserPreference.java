package it.solvario.jmuc.util;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * This class stores in a permanent way every bit of information that is
 * meaningful in order to keep the last configuration settings for a given user.
 * An <code>UserPreference</code> is a couple \<setting,value\> and looks very
 * much like to the underlying OS sytem settings.
 */
class UserPreference {

	/** The Java-infrastructure for preferences */
	private static Preferences javaPreferences = Preferences.userNodeForPackage(UserPreference.class);

	/** Key identifying this <code>UserPreference</code> */
	public final String key;

	/** Standard constructor */
	public UserPreference(String key) {
		this.key = key;
	}

	/** Returns current value. Empty if none is set */
	public String get() {
		return get("");
	}

	/**
	 * Returns current value. If no value is stored, <code>defaultValue</code>
	 * is returned.
	 */
	public String get(String defaultValue) {
		// A null defaultValue lets callers such as Prefs tell a missing key apart from a stored
		// empty value.
		return javaPreferences.get(key, defaultValue);
	}

	/**
	 * Stores permanently current preference.
	 *
	 * @throws BackingStoreException
	 */
	public void set(String value) throws BackingStoreException {
		javaPreferences.put(key, value);
		// sync pushes the value to the backing store right away. A failure surfaces as
		// BackingStoreException.
		javaPreferences.sync();
	}

	/** Removes current preference if it was previosly stored. */
	public void remove() {
		// Unlike set, no sync is done here. When the removal is persisted is left to the
		// Preferences node.
		javaPreferences.remove(key);
	}

}
