package it.solvario.jmuc.util;

import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Loads and returns objects representing executable resources.
 */
public class ResourceLoader {

	/** The only instance that can ever be created */
	public static ResourceLoader INSTANCE = new ResourceLoader();

	/**
	 * There is no need to create other different instances of this class: use
	 * only <code>ResourceLoader.INSTANCE</code>.
	 */
	private ResourceLoader() {
	}

	/**
	 * Loads the image at the given location (filename). Please, note that
	 * <code>filename</code> must be specified relying on a format similar to the
	 * one used by "new File()" (e.g. "data/image.png" and NOT
	 * "data\\image.png").
	 */
	public ImageIcon getImage(String filename) {
		// The filename is resolved against the class path root, using '/' separators.
		return new ImageIcon(getClass().getClassLoader().getResource(filename));
	}

    /** Returns a generic stream for the given location/path inside the jar file. */
    public InputStream getStream(String path) {
		// The path is relative to the class path root. The result is null when no such resource
		// exists, and callers such as Prefs and Version then fail inside their try blocks.
		return getClass().getClassLoader().getResourceAsStream(path);
	}
}
