/*
 * Callback the stream choosers invoke whenever the chosen stream may have changed.
 */
package it.solvario.jmuc.gui.editor.streams;

public interface IStreamSelectionListener {
    public abstract void streamSelectionChanged();
}
