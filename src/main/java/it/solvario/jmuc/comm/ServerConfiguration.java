package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.util.Prefs;

/**
 * The server addresses read from the preferences, plus the user that works on that server. The user
 * starts as the last one that logged in, with no password.
 */
public class ServerConfiguration extends ServerAddress {

	private User user;

	public ServerConfiguration(Prefs preferences) {
		super(preferences);
		user = new User(preferences.get(Prefs.USERNAME), "");
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
