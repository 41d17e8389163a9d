/*
 * Lets the user pick several files in a Swing file chooser and turns them into BookFile objects,
 * leaving out any longer than MAX_LENGHT_OF_FILE. The filter hides oversized files in the dialog,
 * and toBookFiles checks the length again on the files chosen.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.comm.RemoteServer;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

class JBookFileChoser implements IBookFileChoser {
    /**
     * 1024 * 1024 * 75 = 78,643,200 bytes; a file of exactly that length is accepted.
     */
    private static final long MAX_LENGHT_OF_FILE = 1024 * 1024 * 75;

    private static Log logger = LogFactory.getLog(RemoteServer.class.getName());

    private final JFileChooser fc;

    public JBookFileChoser() {
        fc = new JFileChooser();
        fc.setMultiSelectionEnabled(true);
        fc.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // Directories always pass so the user can browse into them.
                return f.isDirectory()
                        || f.length() <= JBookFileChoser.MAX_LENGHT_OF_FILE;
            }

            public String getDescription() {
                return "File con dimensione fino a 50 Mbyte";
            }
        });
        // Without the accept-all filter the size filter cannot be switched off in the dialog.
        fc.setAcceptAllFileFilterUsed(false);
    }

    /**
     * @see it.solvario.jmuc.gui.filemanager.IBookFileChoser#chose()
     */
    public BookFile[] chose() {
        // Cancel, closing the dialog or a dialog error all give an empty array.
        if (fc.showDialog(null, null) != JFileChooser.APPROVE_OPTION) {
            return new BookFile[0];
        }
        return toBookFiles(fc.getSelectedFiles());
    }

    private BookFile[] toBookFiles(File[] files) {
        List<BookFile> list = new LinkedList<BookFile>();
        for (int i = 0; i < files.length; i++) {
            try {
                // An oversized file is logged and left out of the result.
                if (files[i].length() > MAX_LENGHT_OF_FILE) {
                    logger.error("Il file "
                            + files[i].getAbsolutePath()
                            + " supera le dimensioni massime accettabili (fissate a "
                            + MAX_LENGHT_OF_FILE + " byte)");
                    continue;
                }
                list.add(new BookFile(files[i].getAbsolutePath()));
            } catch (IOException e) {
                logger.error(e);
            }
        }
        return list.toArray(new BookFile[list.size()]);
    }
}
