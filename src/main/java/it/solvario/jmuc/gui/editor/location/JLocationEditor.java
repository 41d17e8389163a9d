/*
 * Panel that edits a location's element, group and subelements within a fixed volume, using combo
 * boxes that cascade: choosing an element refills the groups, and choosing a group refills the
 * subelement selector. Each combo lists a NULL sentinel first, so a selection always exists.
 * Widgets start from the edited location, and an element or group left invalid is taken from a
 * shared cache, whose volume must be the same object. getCurrentAttributes snapshots the widgets;
 * commit writes that snapshot into the edited location and stores the element and group back into
 * the cache.
 */
package it.solvario.jmuc.gui.editor.location;

import it.solvario.jmuc.business.Attribute;
import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Group;
import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Location;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.util.GUIUtil;
import it.solvario.jmuc.util.JLabeledComponent;
import it.solvario.jmuc.util.JSelector;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class JLocationEditor extends JPanel  {

	/**
	 * Location written on commit.
	 */
	private final ILocation edited;
	/**
	 * Shared with other editors: it supplies defaults for an invalid element or group and receives
	 * the last committed ones.
	 */
	private final ILocation cache;
	
	public final JSelector subElementsSelector = new JSelector();
	public final JTextField volume = new JTextField();
	public final JComboBox elements = new JComboBox();
	public final JComboBox groups = new JComboBox();

	/**
	 * Order matters: models are filled before listeners exist, listeners are attached before the
	 * initial selections so those selections cascade into groups and subelements, and layout comes
	 * last.
	 */
	public JLocationEditor(ILocation edited, ILocation cache) {
		this.edited = edited;
		this.cache = cache;
		fillWidgets();
		wireComponents();
		setUpWidgets();
		init();
	}

	// ////////////////////////////////////////////////////////////////////////////////////////
	// Initialization
	// ////////////////////////////////////////////////////////////////////////////////////////

	private void fillWidgets() {
		fillElements();
		fillGroups();
		fillSubElements();
	}
	
	private void wireComponents() {
		elements.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				// Groups are refilled first, so fillSubElements reads whichever group survived the
				// refill.
				fillGroups();
				fillSubElements();
			}
		});
		groups.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				fillSubElements();
			}
		});
	}
	
	/**
	 * The volume never changes here, so elements are filled once.
	 */
	private void fillElements() {
		Element[] array = edited.getVolume().elements;
		fill_with_mantainingSelection(elements, Element.NULL, array);
	}
	private void fillGroups() {
		// The cast relies on the combo holding only Elements; the sentinel at index 0 keeps the
		// selection non-null.
		Group[] array = ((Element) elements.getSelectedItem()).groups;
		fill_with_mantainingSelection(groups, Group.NULL, array);
	}
	/**
	 * Builds a new Location from the widget state on each call; nothing is written to edited.
	 */
	public ILocation getCurrentAttributes() {
		ILocation l = new Location(); 
		l.setVolume(edited.getVolume());
		l.setGroup((Group) groups.getSelectedItem());
		l.setElement((Element) elements.getSelectedItem());
		l.setSubElements(toSubElements(subElementsSelector.getSelectedItems()));
		return l;
	}
	
	public void commit(){
		edited.setFromLocation(getCurrentAttributes());
		updateCache();
	}
	
	private void fillSubElementsSelectorWith(Object[] subelements){
		subElementsSelector.setAvailable(subelements);
	}
	/**
	 * Reselects the old item after rebuilding. A non-editable JComboBox ignores setSelectedItem
	 * for an item absent from its model, so if the old group is not among the new element's
	 * groups, the box stays on the sentinel the new model selected.
	 */
	private void fill_with_mantainingSelection(JComboBox c, Object nullel,
			Object[] list) {
		Object previous = c.getSelectedItem();
		fill_with(c, nullel, list);
		if (previous != null){
			c.setSelectedItem(previous);
		}
	}

	/**
	 * Prepends the sentinel: three groups become a four-entry model with the NULL value at index
	 * 0, which DefaultComboBoxModel selects initially.
	 */
	private void fill_with(JComboBox c, Object nullel, Object[] list) {
		Object[] newlist = new Object[list.length + 1];
		newlist[0] = nullel;
		System.arraycopy(list, 0, newlist, 1, list.length);
		c.setModel(new DefaultComboBoxModel(newlist));
	}

	private void setUpWidgets() {
		this.volume.setEnabled(false);
		setUpAttributes();
		setUpNullAttributesFromCache();
	}

	private void setUpNullAttributesFromCache() {
		// Compared by identity, not equals: the cache must reference the very volume being edited,
		// or construction fails.
		if (edited.getVolume() != cache.getVolume())
			throw new RuntimeException("The cache is not consistent with the working volume");
			
		setIfNeeded(elements, cache.getElement());
		setIfNeeded(groups, cache.getGroup());
	}

	/**
	 * Overwrites only a selection that is not valid, such as the NULL sentinel; a cache holding
	 * NULL therefore changes nothing.
	 */
	private void setIfNeeded(JComboBox box, Attribute element) {
		if (!((Attribute) box.getSelectedItem()).isValid())
			box.setSelectedItem(element);
	}

	/**
	 * Copies the selector's Object[] into a typed array; an item that is not a SubElement would
	 * raise ArrayStoreException.
	 */
	private SubElement[] toSubElements(Object[] selectedItems) {
		SubElement[] out = new SubElement[selectedItems.length];
		System.arraycopy(selectedItems, 0, out, 0, selectedItems.length);
		return out;
	}
	
	/**
	 * The element must be selected before the group: its listener refills the groups, and the
	 * group listener then refills the selector before the subelements are checked.
	 */
	private void setUpAttributes() {
		this.volume.setText(edited.getVolume().toString());
		this.elements.setSelectedItem(edited.getElement());
		this.groups.setSelectedItem(edited.getGroup());
		for (SubElement x : edited.getSubElements()){
			subElementsSelector.select(x);
		}
	}
	
	/**
	 * Remembered so that the next editor on this volume can prefill the element and group.
	 */
	private void updateCache(){
		cache.setGroup((Group) groups.getSelectedItem());
		cache.setElement((Element) elements.getSelectedItem());
	}
	
	// ////////////////////////////////////////////////////////////////////////////////////////
	// GUI Section: setup
	// ////////////////////////////////////////////////////////////////////////////////////////

	private void fillSubElements() {
		// Casts like fillGroups; the selected group's subelements become the selector's choices.
		fillSubElementsSelectorWith(((Group) groups.getSelectedItem()).subelements);
	}

	/**
	 * The window registers here to refetch streams when the selector fires an action.
	 */
	public void addSubElementsListener(ActionListener l){
		subElementsSelector.addActionListener(l);
	}
	
	private void init() {
		setLayout(GUIUtil.newSpacedBorderLayout());
		add(getUpperWidgets(), BorderLayout.NORTH);
		add(getScrollPaneFor(subElementsSelector, "Sottoelementi:"), BorderLayout.CENTER);
	}

	private JComponent getScrollPaneFor(JComponent component, String title) {
		JScrollPane subElementsSelectorPane = new JScrollPane(component, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		subElementsSelectorPane.setBorder(javax.swing.BorderFactory.createTitledBorder(title));
		return subElementsSelectorPane;
	}
	
	private JPanel getUpperWidgets() {
		// With a non-zero row count, GridLayout ignores the column count, so the three labelled
		// fields stack in one column.
		GridLayout layout = new GridLayout(3,2);
		layout.setHgap(10);
		layout.setVgap(10);
		JPanel p = new JPanel(layout);
		p.add(new JLabeledComponent("Volume:", volume));
		p.add(new JLabeledComponent("Elemento:", elements));
		p.add(new JLabeledComponent("Gruppo:", groups));
		GUIUtil.addSpacedBorder(p);
		return p;
	}
}
