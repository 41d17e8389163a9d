package it.solvario.jmuc.util;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pannello che mostra il componente specificato con un'etichetta alla sua
 * sinistra.
 */
public class JLabeledComponent extends JPanel {

	// /////////////////////////////////////////////////////////////////////////
	//
	// VARIABILI
	//
	// /////////////////////////////////////////////////////////////////////////

	private final JLabel label;
	private final JComponent component;

	// ///////////////////////////////////////////////////////////////////////
	//
	// COSTRUTTORI
	//
	// ///////////////////////////////////////////////////////////////////////

	/**
	 * Standard constructor.
	 *
	 * @param labelText Label of the new component.
	 * @param component The component whose label is needed
	 */
	public JLabeledComponent(String labelText, JComponent component) {
		this.component = component;
		label = new JLabel(labelText);

		// The 10-pixel gap separates label and component. The label keeps its preferred width in
		// WEST, and the component takes all remaining width in CENTER.
		BorderLayout bl = new BorderLayout();
		bl.setHgap(10);
		setLayout(bl);
		add(this.component, BorderLayout.CENTER);
		add(label, BorderLayout.WEST);
	}
}
