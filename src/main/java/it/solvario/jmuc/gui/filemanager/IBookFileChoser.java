/*
 * Source of files to add, asked each time the add button is pressed.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.BookFile;

interface IBookFileChoser {
    public BookFile[] chose();
}
