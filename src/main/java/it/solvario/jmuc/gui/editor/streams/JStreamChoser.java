/*
 * Base JTable for the stream choosers: it keeps the metadata being edited, and subclasses load it
 * with initFromMetadata, report changes to listeners and write the chosen streams back with
 * commit.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;

import javax.swing.JTable;

public abstract class JStreamChoser extends JTable {
    protected final Metadata[] metadata;

    protected JStreamChoser(Metadata[] metadata) {
        this.metadata = metadata;
    }

    public abstract void addStreamSelectionListener(IStreamSelectionListener listener);

    public abstract void setAvailableStreams(Stream[] streams);

    public abstract void commit();

    public abstract void initFromMetadata();

    public abstract Stream getCurrentStreamFor(Metadata metadata);
}
