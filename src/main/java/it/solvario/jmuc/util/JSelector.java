/*
 * Shows a checklist in a two-column JTable: column 0 holds Boolean checkboxes and is the only
 * editable column, and column 1 holds the items. Each model change calls notifyListeners, and so
 * does installing a new list with setAvailable. notifyListeners fires a hidden JButton's doClick,
 * which passes an ActionEvent to every registered ActionListener. Items are found by equals, and
 * the first matching row wins.
 */
package it.solvario.jmuc.util;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * Utility class allowing its user to select some items from a list of available
 * choices. The actual kind of object must be cast to the correct reference.
 */
public class JSelector extends JPanel {

	/**
	 * Row height and checkbox column width, in pixels.
	 */
	private final static int ROW_HEIGHT = 23;
	private final static int CHECKBOXES_WIDTH = 23;

	// ///////////////////////////////////////////////////////////////////////
	//
	// VARIABILI
	//
	// ///////////////////////////////////////////////////////////////////////

	private final JTable table = new JTable();
	/**
	 * This button is never added to the panel; it serves only as the registry and dispatcher for
	 * action listeners.
	 */
	private final JButton listenersManager = new JButton();

	// ///////////////////////////////////////////////////////////////////////
	//
	// COSTRUTTORI
	//
	// ///////////////////////////////////////////////////////////////////////

	public JSelector() {
		initTable();
		initGUI();
	}

	// ///////////////////////////////////////////////////////////////////////
	//
	// METODI PRIVATI
	//
	// ///////////////////////////////////////////////////////////////////////

	private void initTable() {
		table.setName("table");
		table.setShowHorizontalLines(false);
		table.setShowVerticalLines(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(false);
		table.setRowHeight(ROW_HEIGHT);
		// An empty array still gives a model with two columns, so column 0 exists for the width
		// lock.
		setAvailable(new Object[] {});
	}

	private void initGUI() {
		setLayout(new BorderLayout());
		add(table, BorderLayout.CENTER);
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	protected void notifyListeners() {
		listenersManager.doClick();
	}

	public void addActionListener(ActionListener al) {
		listenersManager.addActionListener(al);
	}

	/**
	 * Each call replaces the model, so every earlier checkbox state is lost and each item starts
	 * unselected.
	 */
	public void setAvailable(Object[] items) {
		setModel(createModel(items));
		notifyListeners();
	}

	private void setModel(DefaultTableModel model) {
		table.setModel(model);
		// Setting a model rebuilds the column model, so the width lock must be reapplied every
		// time.
		lockWidthOf_at(table.getColumnModel().getColumn(0), CHECKBOXES_WIDTH);
	}

	private void lockWidthOf_at(TableColumn column, int newWidth) {
		column.setMinWidth(newWidth);
		column.setMaxWidth(newWidth);
		column.setPreferredWidth(newWidth);
	}

	// //////////////////////////////////////////////////////////////////////////
	//
	// METODI DI GESTIONE DELLA SELEZIONE
	//
	// //////////////////////////////////////////////////////////////////////////

	private DefaultTableModel createModel(Object[] items) {
		DefaultTableModel result = new SelectorModel(items.length, 2);
		for (int i = 0; i < items.length; i++) {
			result.setValueAt(false, i, 0);
			result.setValueAt(items[i], i, 1);
		}

		// The listener is added after the rows are filled, so building the model fires no events;
		// only later edits and setSelected calls do.
		result.addTableModelListener(new TableModelListener() {
			@Override
			public void tableChanged(TableModelEvent e) {
				notifyListeners();
			}
		});

		return result;
	}

	public Object[] getSelectedItems() {
		List<Object> result = new LinkedList<Object>();
		for (int row = 0; row < getModel().getRowCount(); row++) {
			// The cast holds because column 0 only ever gets Boolean values, from createModel,
			// from setSelected and from the Boolean checkbox editor.
			boolean selected = (Boolean) getModel().getValueAt(row, 0);
			if (selected)
				result.add(getModel().getValueAt(row, 1));
		}
		// Selected items come back in row order.
		return result.toArray(new Object[result.size()]);
	}

	protected DefaultTableModel getModel() {
		return (DefaultTableModel) table.getModel();
	}

	public Set<Object> getAllItems() {
		// A HashSet drops duplicate items and does not keep row order.
		Set<Object> result = new HashSet<Object>();
		for (int row = 0; row < getModel().getRowCount(); row++) {
			result.add(getModel().getValueAt(row, 1));
		}
		return result;
	}

	/**
	 * Sets the 'selected' state for the given <code>item</code> to the given
	 * value (<code>selected</code>).
	 * */
	protected void setSelected(Object item, boolean selected) {
		int itemRow = indexOf(item);
		// An item that is not in the table is ignored.
		if (itemRow < 0)
			return;
		getModel().setValueAt(new Boolean(selected), itemRow, 0);
	}

	/**
	 * Returns this item selection state
	 */
	boolean isSelected(Object item) {
		// The item must be present, because a missing one makes indexOf return -1, which
		// getValueAt rejects.
		return (Boolean) getModel().getValueAt(indexOf(item), 0);
	}

	/**
	 * Returns the row associated with given item or -1 if it is not found
	 */
	private int indexOf(Object item) {
		for (int row = 0; row < getModel().getRowCount(); row++) {
			// Only the first row equal to the item is returned, so a duplicated item can only be
			// toggled in its first row.
			if (getModel().getValueAt(row, 1).equals(item))
				return row;
		}
		return -1;
	}

	/** Selects an item. */
	public void select(Object item) {
		setSelected(item, true);
	}

	/** Deselects an item. */
	public void deselect(Object item) {
		setSelected(item, false);
	}

	private class SelectorModel extends DefaultTableModel {

		final Class<?>[] columnClasses = new Class<?>[] { Boolean.class, Object.class };

		public SelectorModel(int row, int col) {
			super(row, col);
		}

		@Override
		public Class<?> getColumnClass(int col) {
			// Declaring Boolean for column 0 makes JTable draw and edit that column as checkboxes.
			return columnClasses[col];
		}

		@Override
		public boolean isCellEditable(int arg0, int col) {
			return col == 0;
		}

	}

}
