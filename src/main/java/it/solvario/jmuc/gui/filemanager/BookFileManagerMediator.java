/*
 * Connects the file table, buttons, file chooser and metadata editor, and keeps the buttons'
 * enabled state in step with the selection, the working volume and file validity. wireComponents
 * must run first: it stores the components, sets the working volume to Volume.NULL, which later
 * steps read through currentLocation, and attaches the listeners. Added files take the working
 * volume, edited files are validated and the view refreshed, and Send asks the table model to
 * upload valid files. Changing the working volume empties the table.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.ILocation;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.gui.editor.IMetadataEditor;
import it.solvario.jmuc.gui.filemanager.warnings.JMetadataValidator;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class BookFileManagerMediator {
    private JButton add;

    private JButton edit;

    private JButton remove;

    private JButton send;

    private JTable table;

    private final JFrame ownerFrame;

    private ILocation currentLocation;

    private FileTableModel tableModel;

    public BookFileManagerMediator(JFrame owner) {
        this.ownerFrame = owner;
    }

    public void wireComponents(
            final IBookFileChoser choser,
            final IMetadataEditor editor,
            final JTable fileTable,
            FileTableModel filesToBeDescribed,
            final JButton edit,
            final JButton add,
            final JButton remove,
            final JButton send) {
        // The fields are stored before setWorkingVolume because it clears the model and calls
        // updateButtons, which reads all of them.
        this.add = add;
        this.edit = edit;
        this.remove = remove;
        this.send = send;
        tableModel = filesToBeDescribed;
        this.table = fileTable;
        table.setModel(filesToBeDescribed);
        // This also creates currentLocation, which updateButtons dereferences.
        setWorkingVolume(Volume.NULL);
        updateButtons();

        fileTable.setRowSelectionAllowed(true);
        fileTable.setColumnSelectionAllowed(false);
        fileTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        fileTable.getSelectionModel()
                .addListSelectionListener(new ListSelectionListener() {
                    public void valueChanged(ListSelectionEvent e) {
                        // Events during a drag are skipped, so the buttons update once the
                        // selection settles.
                        if (e.getValueIsAdjusting())
                            return;
                        updateButtons();
                    }
                });

        add.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                addBookFile(choser);
            }
        });
        remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                removeSelectedBookFile(fileTable);
            }
        });
        edit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                editSelectedBookFiles(editor);
            }
        });
        // A double click edits the selection just like the edit button.
        fileTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    editSelectedBookFiles(editor);
                }
            }
        });
        send.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent arg0) {
                tableModel.uploadValidFiles();
            }
        });
    }

    /**
     * Add needs a valid working volume, edit and remove need a selected row, and send needs at
     * least one valid file.
     */
    private synchronized void updateButtons() {
        add.setEnabled(currentLocation.getVolume().isValid());
        edit.setEnabled(isSomethingSelected(table));

        remove.setEnabled(isSomethingSelected(table));
        send.setEnabled(tableModel.containsValidFiles());
    }

    private synchronized boolean isSomethingSelected(JTable table) {
        return table.getSelectedRowCount() > 0;
    }

    /**
     * JBookFileChoser returns an empty array when the dialog is cancelled, so nothing is added
     * then.
     */
    private synchronized void addBookFile(IBookFileChoser bookFileChoser) {
        BookFile[] files = bookFileChoser.chose();
        for (int i = 0; i < files.length; i++) {
            addBookFileTo(files[i]);
        }
    }

    /**
     * Files already listed, compared with equals, are skipped; a new file is tagged with the
     * current working volume.
     */
    private void addBookFileTo(BookFile file) {
        if (tableModel.contains(file))
            return;
        tableModel.add(file);
        file.setVolume(getWorkingVolume());
    }

    private synchronized void removeSelectedBookFile(JTable fileTable) {
        // getSelectedRow gives the lowest selected index, so only that row is removed even when
        // several are selected.
        int row = fileTable.getSelectedRow();
        if (row < 0)
            return;
        tableModel.removeRow(row);
    }

    /**
     * Only when the editor reports a change are the files validated and the view refreshed; the
     * repaint shows the new validity and updateButtons can then enable send.
     */
    private synchronized void editSelectedBookFiles(IMetadataEditor editor) {
        List<Metadata> files = getSelectedFiles();
        boolean changed = editor.edit(ownerFrame, files, currentLocation);
        if (changed) {
            validateEditedFiles(files, editor, currentLocation);
            updateUI();
        }
    }

    private void validateEditedFiles(List<Metadata> files,
                                     IMetadataEditor editor, ILocation currentLocation) {
        JMetadataValidator wneditor = new JMetadataValidator(files, editor,
                currentLocation, ownerFrame);
        wneditor.validate();
    }

    private List<Metadata> getSelectedFiles() {
        List<Metadata> files = new LinkedList<Metadata>();
        for (int i = 0; i < table.getRowCount(); i++) {
            // Rows are selected whole, so checking column 0 is enough; files come back in table
            // order.
            if (table.isCellSelected(i, 0)) {
                files.add(tableModel.getFile(i));
            }
        }
        return files;
    }

    private void updateUI() {
        table.repaint();
        updateButtons();
    }

    /**
     * Switching volume drops every listed file, and a new LocationCache is built because
     * LocationCache refuses setVolume.
     */
    public void setWorkingVolume(Volume currentVolume) {
        tableModel.clear();
        this.currentLocation = new LocationCache(currentVolume);
        updateButtons();
    }

    public Volume getWorkingVolume() {
        return currentLocation.getVolume();
    }

    ILocation getCache() {
        return currentLocation;
    }

    public boolean isEmpty() {
        return tableModel.getRowCount() == 0;
    }

}
