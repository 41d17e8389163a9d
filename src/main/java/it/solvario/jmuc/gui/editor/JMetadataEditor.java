/*
 * Shows a modal JMetadataEditorWindow, blocking in setVisible until it is disposed, and returns
 * true only if OK was pressed, since any other close leaves canceled set.
 */
package it.solvario.jmuc.gui.editor;

import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;

import java.util.List;

import javax.swing.JFrame;

public class JMetadataEditor implements IMetadataEditor {
	
	public JMetadataEditor(){
	}
	
	public boolean edit(JFrame parent, List<Metadata> metadata, ILocation cache) {
		JMetadataEditorWindow e = new JMetadataEditorWindow(parent, metadata, cache);
		e.setModal(true);
		e.setVisible(true);
		return !e.canceled;
	}
}
