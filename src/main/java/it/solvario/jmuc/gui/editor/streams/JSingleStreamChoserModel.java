/*
 * Read-only table model showing name, size, revision and version of each stream, with NEW_STREAM
 * as row 0 ahead of the given streams, the same order as JSingleStreamChoser's cached array.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Stream;

import javax.swing.table.DefaultTableModel;

class JSingleStreamChoserModel extends DefaultTableModel {
    private static final String FIELDS[] = new String[]{"Nome", "Dimensione",
            "Revisione", "Versione"};

    /**
     * With no streams the table holds only the NEW_STREAM row.
     */
    public JSingleStreamChoserModel() {
        setStreams(new Stream[0]);
    }

    public void setStreams(Stream[] streams) {
        // One extra row for NEW_STREAM: three streams give a 4 by 4 array.
        Object[][] data = new Object[streams.length + 1][FIELDS.length];
        fillRow(data[0], Stream.NEW_STREAM);
        for (int i = 0; i < streams.length; i++) {
            fillRow(data[i + 1], streams[i]);
        }
        setDataVector(data, FIELDS);
    }

    private void fillRow(Object[] row, Stream stream) {
        row[0] = stream.name;
        row[1] = new Integer(stream.size);
        row[2] = new Integer(stream.revision);
        row[3] = new Integer(stream.version);
    }

    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public Class<?> getColumnClass(int col) {
        switch (col) {
            case 0:
                return String.class;
            case 1:
                return Integer.class;
            case 2:
                return Integer.class;
            case 3:
                return Integer.class;
        }
        return null;
    }
}
