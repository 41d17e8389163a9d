/*
 * Table that lets the user assign one stream to each of several metadata rows, picked from a combo
 * box in column 1 whose first entry is NEW_STREAM. setAvailableStreams rebuilds the model and
 * editor, which resets every row to NEW_STREAM, so initFromMetadata must run afterwards to load
 * each metadata's stream; commit then writes the chosen streams back. Listeners follow each new
 * model through the JTable model property.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class JMultiStreamChoser extends JStreamChoser {

    private Stream[] streams = {Stream.NEW_STREAM};
    private JComboBox streamEditor;

    /**
     * Field initializers have already run after the super call; this first call installs a model
     * and an editor offering only NEW_STREAM.
     */
    JMultiStreamChoser(Metadata[] metadatas) {
        super(metadatas);
        setAvailableStreams(new Stream[]{Stream.NEW_STREAM});
    }

    public void commit() {
        for (int i = 0; i < metadata.length; i++) {
            metadata[i].setStream(getCurrentStreamFor(metadata[i]));
        }
    }

    public void addStreamSelectionListener(final IStreamSelectionListener listener) {
        // setAvailableStreams replaces the model, so the listener moves to each new model and hears
        // of the change itself.
        final TableModelListener tableListener = new TableModelListener() {
            public void tableChanged(TableModelEvent arg0) {
                listener.streamSelectionChanged();
            }
        };
        getMultiStreamChoserModel().addTableModelListener(tableListener);
        // setModel fires this bound property with the new model as its value.
        addPropertyChangeListener("model", new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent event) {
                ((TableModel) event.getNewValue()).addTableModelListener(tableListener);
                listener.streamSelectionChanged();
            }
        });
    }

    /**
     * The new model starts every row at NEW_STREAM, and listeners told by setModel see that before
     * streams and the editor change. The combo list is NEW_STREAM followed by the given streams,
     * so {A, B} gives {NEW_STREAM, A, B}; the editor is reinstalled because setModel recreates the
     * columns.
     */
    public void setAvailableStreams(Stream[] streams) {
        setModel(new JMultiStreamChoserModel(metadata));
        this.streams = new Stream[streams.length + 1];
        this.streams[0] = Stream.NEW_STREAM;
        for (int i = 0; i < streams.length; i++) {
            this.streams[i + 1] = streams[i];
        }
        streamEditor = new JComboBox(this.streams);
        getColumnModel().getColumn(1).setCellEditor(
                new DefaultCellEditor(streamEditor));
    }

    /**
     * A stream missing from the combo list falls back to NEW_STREAM, so no row holds a value the
     * editor cannot offer; each assignment fires a table event to the listeners.
     */
    public void initFromMetadata() {
        for (int i = 0; i < metadata.length; i++) {
            Stream currentStream = metadata[i].getStream();
            if (!isAvailable(currentStream)) {
                currentStream = Stream.NEW_STREAM;
            }
            getMultiStreamChoserModel().assignTo(currentStream, metadata[i]);
        }
    }

    private boolean isAvailable(Stream stream) {
        for (int i = 0; i < streams.length; i++) {
            if (streams[i].equals(stream)) {
                return true;
            }
        }
        return false;
    }

    public JComboBox getStreamEditor() {
        return streamEditor;
    }

    private JMultiStreamChoserModel getMultiStreamChoserModel() {
        return (JMultiStreamChoserModel) getModel();
    }

    public Stream getCurrentStreamFor(Metadata metadata) {
        return getMultiStreamChoserModel().getStreamAssignedTo(metadata);
    }
}
