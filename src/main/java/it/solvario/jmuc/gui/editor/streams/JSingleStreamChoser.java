/*
 * Table listing NEW_STREAM and then the available streams, one per row, for a single metadata
 * whose stream is the selected row. The cached streams array mirrors the model rows, so row i
 * means streams[i]. setAvailableStreams resets the selection to NEW_STREAM, initFromMetadata then
 * selects the metadata's stream, and commit stores the selection.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JSingleStreamChoser extends JStreamChoser {
    private Stream[] streams;

    JSingleStreamChoser(Metadata metadata) {
        super(new Metadata[]{metadata});
        setAvailableStreams(new Stream[0]);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        getTableHeader().setReorderingAllowed(false);
    }

    /**
     * setModel clears the selection and recreates the columns, so the selection reset and the
     * column resize must follow it.
     */
    public final void setAvailableStreams(Stream[] streams) {
        JSingleStreamChoserModel model = new JSingleStreamChoserModel();
        model.setStreams(streams);
        setModel(model);
        cacheStreams(streams);
        resetSelection();
        resizeFirstColumn();
    }

    private void resizeFirstColumn() {
        getColumnModel().getColumn(0).setPreferredWidth(300);
    }

    private void cacheStreams(Stream[] streams) {
        this.streams = new Stream[streams.length + 1];
        this.streams[0] = Stream.NEW_STREAM;
        System.arraycopy(streams, 0, this.streams, 1, streams.length);
    }

    private void resetSelection() {
        getSelectionModel().setSelectionInterval(0, 0);
    }

    /**
     * No selected row gives NEW_STREAM; otherwise the row indexes the cache, so row 2 of
     * {NEW_STREAM, A, B} gives B.
     */
    Stream getSelectedStream() {
        int selectedRow = getSelectionModel().getMinSelectionIndex();
        if (selectedRow < 0)
            return Stream.NEW_STREAM;
        return streams[selectedRow];
    }

    /**
     * Returns the cached array itself, with NEW_STREAM at index 0.
     */
    public Stream[] getStreams() {
        return streams;
    }

    @Override
    public void addStreamSelectionListener(
            final IStreamSelectionListener listener) {
        // The selection model is kept across setModel, so one registration keeps working when the
        // stream list changes.
        getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent arg0) {
                        listener.streamSelectionChanged();
                    }
                });
    }

    public void commit() {
        metadata[0].setStream(getSelectedStream());
    }

    @Override
    public void initFromMetadata() {
        // If no stream matches, the selection stays as it was.
        for (int i = 0; i < streams.length; i++) {
            if (metadata[0].getStream().equals(streams[i])) {
                getSelectionModel().setSelectionInterval(i, i);
                return;
            }
        }
    }

    /**
     * The argument is ignored since this chooser holds a single metadata.
     */
    public Stream getCurrentStreamFor(Metadata metadata) {
        return getSelectedStream();
    }

}
