/*
 * Gives the single-selection chooser for exactly one metadata and the per-row chooser for any
 * other count, zero included.
 */
package it.solvario.jmuc.gui.editor.streams;

import it.solvario.jmuc.business.Metadata;

public class StreamChoserFactory {
    public JStreamChoser create(Metadata[] metadata) {
        if (metadata.length == 1)
            return new JSingleStreamChoser(metadata[0]);
        return new JMultiStreamChoser(metadata);
    }

}
