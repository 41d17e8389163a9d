/*
 * Table model behind the multi-stream chooser: one row per metadata, holding the metadata in
 * column 0 and its assigned stream in column 1, which starts as NEW_STREAM and is the only
 * editable column.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;

import javax.swing.table.DefaultTableModel;

class JMultiStreamChoserModel extends DefaultTableModel {
    private static final int COL_METADATA = 0;

    static final int COL_STREAM = 1;

    static final String LOCAL_FILE_COLUMN_NAME = "File locale";

    static final String STREAM_COLUMN_NAME = "File sul server";

    private static final String[] FIELDS = new String[]{
            LOCAL_FILE_COLUMN_NAME, STREAM_COLUMN_NAME};

    private static final Class[] COL_CLASSES = new Class[]{Metadata.class,
            Stream.class};

    JMultiStreamChoserModel(Metadata[] metadata) {
        Object[][] data = new Object[metadata.length][2];
        for (int i = 0; i < data.length; i++) {
            data[i] = new Object[2];
            data[i][COL_METADATA] = metadata[i];
            data[i][COL_STREAM] = Stream.NEW_STREAM;
        }
        setDataVector(data, FIELDS);
    }

    public boolean isCellEditable(int i, int j) {
        return j == COL_STREAM;
    }

    public Class<?> getColumnClass(int i) {
        return COL_CLASSES[i];
    }

    /**
     * setValueAt fires a table event, which reaches the chooser's stream selection listeners.
     */
    void assignTo(Stream stream, Metadata metadata) {
        int row = rowOf(metadata);
        setValueAt(stream, row, COL_STREAM);
    }

    Stream getStreamAssignedTo(Metadata metadata) {
        int row = rowOf(metadata);
        return (Stream) getValueAt(row, COL_STREAM);
    }

    /**
     * Rows match by identity, not equals; a metadata not in the table yields -1, on which the
     * Vector-backed getValueAt and setValueAt throw.
     */
    private int rowOf(Metadata metadata) {
        for (int i = 0; i < getRowCount(); i++) {
            if (getValueAt(i, COL_METADATA) == metadata) {
                return i;
            }
        }
        return -1;
    }
}
