/*
 * Contract for editing a list of metadata items, with a shared location cache, over a parent
 * frame.
 */
package it.solvario.jmuc.gui.editor;

import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;

import java.util.List;

import javax.swing.JFrame;

public interface IMetadataEditor {
	public boolean edit(JFrame parent, List<Metadata> metadata, ILocation cache);
}
