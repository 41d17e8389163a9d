/*
 * Modal dialog that edits the location attributes and server streams of one or more metadata
 * items. A JLocationEditor holds the volume, element, group and subelement choices, and a
 * JStreamChoser lists the server streams for the chosen subelements. Changing the subelements
 * refetches the streams, and changing the stream selection re-evaluates the OK button. OK clears
 * canceled, commits both editors and disposes; Annulla only disposes. With several items, edits go
 * through a MultipleLocation and the cache's element and group are reset first.
 */
package it.solvario.jmuc.gui.editor;

import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Group;
import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.MultipleLocation;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.gui.editor.location.JLocationEditor;
import it.solvario.jmuc.gui.editor.streams.IStreamSelectionListener;
import it.solvario.jmuc.gui.editor.streams.JStreamChoser;
import it.solvario.jmuc.gui.editor.streams.StreamChoserFactory;
import it.solvario.jmuc.util.Comprehension;
import it.solvario.jmuc.util.GUIUtil;
import it.solvario.jmuc.util.JLabeledComponent;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class JMetadataEditorWindow extends JDialog {
	final JButton okButton = new JButton("OK");
	final JButton cancelButton = new JButton("Annulla");

	private final String editedItemDescription;

	final JLocationEditor mainAttributesEditor;
	final JStreamChoser streamChoser;

	private final List<Metadata> metadata;
	
	/**
	 * Starts true so any close other than OK counts as a cancel; JMetadataEditor reads it after
	 * the modal dialog returns.
	 */
	boolean canceled = true;
	
	public JMetadataEditorWindow(JFrame parent, List<Metadata> metadata, ILocation cache){
		super (parent);
		this.metadata = metadata;
		
		// Both editors must exist before wireComponents and fillStreams run below.
		streamChoser = new StreamChoserFactory().create(toArray(metadata));
		
		ILocation lStrategy;
		// A single item is edited directly; several share a MultipleLocation, and the cache's
		// element and group are reset to NULL so the location editor takes no defaults from an
		// earlier edit.
		if (metadata.size() == 1){
			lStrategy = this.metadata.get(0);
			editedItemDescription = metadata.get(0).getName();
		} else {
			lStrategy = new MultipleLocation(metadata);
			editedItemDescription = "(pi\u00f9 di un file)";
			cache.setElement(Element.NULL);
			cache.setGroup(Group.NULL);
		}
		this.setTitle("Editing " + this.editedItemDescription );
		mainAttributesEditor = new JLocationEditor(lStrategy, cache);
		
		wireComponents();
		// Loads the streams for the initial subelements before the chooser is initialised from the
		// metadata.
		fillStreams();
		
		streamChoser.initFromMetadata();
		setUpGUI();
	}

	/**
	 * Array form needed by StreamChoserFactory.create; the constructor passes the same list that
	 * the metadata field holds.
	 */
	private Metadata[] toArray(List<Metadata> items) {
		return metadata.toArray(new Metadata[items.size()]);
	}

	private void wireComponents(){
		okButton.addActionListener(new ActionListener() {
			// canceled is cleared before commit and dispose, so JMetadataEditor.edit reports
			// success once the modal call returns.
			public void actionPerformed(ActionEvent event) {
				canceled = false;
				commit();
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
		streamChoser.addStreamSelectionListener(new IStreamSelectionListener() {
			public void streamSelectionChanged() {
				updateOKButton();
			}
		});
		// A change in the subelement selector refetches the server streams.
		mainAttributesEditor.addSubElementsListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				fillStreams();
			}
		});
	}

	/**
	 * OK is enabled only while the location built from the current widgets is valid; the stream
	 * choice itself does not affect it.
	 */
	private void updateOKButton(){
		okButton.setEnabled(mainAttributesEditor.getCurrentAttributes().isValid());
	}

	/**
	 * Builds a fresh location from the widgets; with no subelements the chooser gets an empty
	 * array and no server call is made, otherwise DataSource is queried.
	 */
	private void fillStreams() {
		ILocation l = mainAttributesEditor.getCurrentAttributes();
		List<SubElement> subelements = l.getSubElements();
		Stream[] availables;
		if (subelements.size() == 0){
			availables = new Stream[]{};
		} else {
			availables = getStreams(l, subelements);
		}
		streamChoser.setAvailableStreams(availables);
	}

	/**
	 * Shows the hourglass cursor while DataSource fetches, synchronously, the streams for the
	 * volume and subelements.
	 */
	private Stream[] getStreams(ILocation l, List<SubElement> subelements) {
		setCursor(GUIUtil.CURSOR_HOURGLASS);
		Stream[] streams =  DataSource.getStreams(l.getVolume(), toSubElementArray(subelements));
		setCursor(GUIUtil.CURSOR_NORMAL);
		return streams;
	}

	private SubElement[] toSubElementArray(List<SubElement> subelements) {
		return subelements.toArray(new SubElement[subelements.size()]);
	}

	/**
	 * Location attributes are committed before the streams.
	 */
	private void commit(){
		mainAttributesEditor.commit();
		streamChoser.commit();
	}

	/**
	 * Rebuilds the content pane: the local file name on top, the location editor in the centre,
	 * and the stream list with buttons at the bottom.
	 */
	private void setUpGUI(){
		setSize(750,650);
		setTitle("Descrizione");
		getContentPane().removeAll();
		getContentPane().setLayout(GUIUtil.newSpacedBorderLayout());
		getContentPane().add(getUpperPanel(), BorderLayout.NORTH);
		getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
		getContentPane().add(getLowerPanel(), BorderLayout.SOUTH);
		setModal(true);
		GUIUtil.centerOnScreen(this);
	}
	
	private JPanel getCenterPanel(){
		JPanel p = new JPanel(GUIUtil.newSpacedBorderLayout());
		p.add(mainAttributesEditor, BorderLayout.CENTER);
		GUIUtil.addSpacedBorder(p);
		return p;
	}
	
	private JComponent getScrollPaneFor(JComponent c, String title){
		JScrollPane scrollPane = new JScrollPane(c, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
		return scrollPane;
	}
	
	private JPanel getLowerPanel(){
		JPanel p = new JPanel(GUIUtil.newSpacedBorderLayout());
		p.add(new JSeparator(), BorderLayout.NORTH);
		// Server streams sit in a titled pane that scrolls only vertically.
		JComponent streams = getScrollPaneFor(streamChoser, "File sul server:");
		p.add(streams, BorderLayout.CENTER);
		p.add(GUIUtil.getButtonsPanel(new JButton[]{okButton, cancelButton}), BorderLayout.SOUTH);
		GUIUtil.addSpacedBorder(p);
		p.setPreferredSize(new Dimension(0, 300));
		return p;
	}

	/**
	 * Read-only field showing either the single file name or the multiple-file marker.
	 */
	private JPanel getUpperPanel(){
		JPanel p = new JPanel(GUIUtil.newSpacedBorderLayout());
		JTextField f = new JTextField();
		f.setText(editedItemDescription);
		f.setEnabled(false);
		p.add(new JLabeledComponent("File locale: ", f), BorderLayout.CENTER);
		GUIUtil.addSpacedBorder(p);
		return p;
	}
	
	/**
	 * Returns new Metadata objects and leaves the edited ones untouched: each keeps its name, all
	 * share the current location attributes, and each gets the stream the chooser holds for it.
	 */
	public List<Metadata> getCurrentMetadata(){
		return new Comprehension<Metadata, Metadata>(){

			@Override
			protected Metadata execute(Metadata i) {
				return new Metadata(i.getName(), 
						mainAttributesEditor.getCurrentAttributes(), 
						streamChoser.getCurrentStreamFor(i));
			}
			
		}.execute(metadata);
	}
}
