package it.solvario.jmuc.util;

import java.io.InputStream;
import java.util.Properties;

/**
 * This class is a singleton, only instance being saved as
 * <code>Version.INSTANCE</code>. It returns the current version number of the
 * executable retrieving its info from the <code>version.properties</code> file.
 */
public class Version {

	// ///////////////////////////////////////////////////////////////////////
	//
	// COSTANTI
	//
	// ///////////////////////////////////////////////////////////////////////

	public final static String PROMPT_PROP = "jmuc.version.prompt";
	public final static String DATE_PROP = "jmuc.version.date";
	public final static String REVISION_PROP = "jmuc.version.revision";
	public final static String MODIFIED_PROP = "jmuc.version.modified";

	public final static String INVALID_VERSION_PROMPT = "(versione non valida)";

	/** The name of the file where properties are backed up */
	final static String FILE_NAME = "version.properties";

	// ///////////////////////////////////////////////////////////////////////
	//
	// VARIABILI
	//
	// ///////////////////////////////////////////////////////////////////////

	private final String prompt;

	/** The date of the version */
	private final String dateString;

	/** True if the version is marked as modified */
	private final boolean modified;

	/** The revision number of the version */
	private final int revisionNumber;

	/** The only instance of this class */
	public final static Version INSTANCE = new Version(FILE_NAME);

	// ///////////////////////////////////////////////////////////////////////
	//
	// COSTRUTTORI
	//
	// ///////////////////////////////////////////////////////////////////////

	Version(String fileName){
		Properties p = new Properties();
		// A missing file makes getStream return null, so load throws and the fallback values below
		// apply.
		try (InputStream stream = ResourceLoader.INSTANCE.getStream(fileName)) {
			p.load(stream);
		} catch (Exception e) {
			// Each final field must be assigned exactly once on every path. This branch sets all
			// of them and returns early.
			this.prompt = INVALID_VERSION_PROMPT;
			this.dateString = "";
			this.modified = true;
			this.revisionNumber = 0;
			return;
		}

		this.prompt = p.getProperty(PROMPT_PROP);
		this.dateString = p.getProperty(DATE_PROP);
		// parseBoolean treats a missing or non-"true" value as false.
		this.modified = Boolean.parseBoolean(p.getProperty(MODIFIED_PROP));
		// Only the reading is inside the try. The revision must be present and numeric, because a
		// NumberFormatException thrown here is not caught.
		this.revisionNumber = Integer.parseInt(p.getProperty(REVISION_PROP));
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// METODI PUBBLICI
	//
	// ///////////////////////////////////////////////////////////////////////

	/** Information on current version. This is intended for the final user. */
	public String getPrompt() {
		return prompt;
	}

	/**
	 * Returns the date of the current version.
	 */
	public String getDateString() {
		return dateString;
	}

	/**
	 * Returns true if the current version is marked as modified, or if its
	 * version information could not be read.
	 */
	public boolean isModified() {
		return modified;
	}

	/** Returns the revision number. */
	public int getRevisionNumber() {
		return revisionNumber;
	}
}
