/*
 * Table model keeping the files waiting to be described and sent in its own bookFiles list rather
 * than DefaultTableModel's data vector, deriving name, directory, length and validity for each
 * row. Every change to the list fires a full data-changed event. uploadValidFiles passes the valid
 * files to DataSource.upload and, through its callback, drops whatever files the removal list then
 * holds.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.comm.DataSource;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

class FileTableModel extends DefaultTableModel {
    private static final String[] FIELDS = new String[]{"Nome", "Directory",
            "Bytes", "Descritto"};

    public final List<BookFile> bookFiles = new LinkedList<BookFile>();

    public FileTableModel() {
        setColumnIdentifiers(FIELDS);
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // DefaultTableModel's constructor can call this before the field initializer has run, when
        // bookFiles is still null.
        if (bookFiles == null)
            return 0;
        return bookFiles.size();
    }

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return FIELDS.length;
    }

    /**
     * Overrides the DefaultTableModel version so the row leaves bookFiles, the list the table
     * reads.
     */
    public void removeRow(int row) {
        bookFiles.remove(row);
        fireTableDataChanged();
    }

    public void add(BookFile file) {
        bookFiles.add(file);
        fireTableDataChanged();
    }

    public void clear() {
        bookFiles.clear();
        fireTableDataChanged();
    }

    /**
     * Removes each file by equals, then fires one event for the whole table.
     */
    private void removeAll(List files) {
        for (Iterator iterator = files.iterator(); iterator.hasNext();) {
            bookFiles.remove(iterator.next());
        }
        fireTableDataChanged();
    }

    public boolean contains(ILocation file) {
        return bookFiles.contains(file);
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int row, int col) {
        BookFile file = bookFiles.get(row);

        switch (col) {
            case 0:
                return file.getName();
            case 1:
                return file.getDir();
            case 2:
                return file.getLength();
            case 3:
                // Column 3 is a Boolean, drawn with icons by ValidFileRenderer.
                return new Boolean(file.isValid());
        }
        return null;
    }

    /**
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    /**
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return String.class;
            case 2:
                return Long.class;
            case 3:
                return Boolean.class;
        }
        return null;
    }

    /**
     * The removal list goes to DataSource.upload empty; the callback later removes whatever it
     * holds, so only files placed there during the upload leave the table.
     */
    public void uploadValidFiles() {
        List<BookFile> validFiles = new LinkedList<BookFile>();
        for (BookFile file : bookFiles) {
            if (file.isValid())
                validFiles.add(file);
        }
        final List<BookFile> filesToBeRemoved = new LinkedList<BookFile>();

        DataSource.upload(validFiles, filesToBeRemoved, new Runnable() {
            public void run() {
                removeAll(filesToBeRemoved);
            }
        });
    }

    /**
     * True on the first valid file; an empty list gives false.
     */
    public boolean containsValidFiles() {
        for (ILocation location : bookFiles) {
            if (location.isValid()) {
                return true;
            }
        }
        return false;
    }

    public void resetAllFiles() {
        for (BookFile file : bookFiles) {
            file.reset();
        }
    }

    public Metadata getFile(int index) {
        return bookFiles.get(index);
    }
}
