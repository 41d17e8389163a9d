/*
 * Panel with the table of files to describe and send, the add, edit and remove buttons stacked on
 * the right and send below them. The constructor creates the model, editor and mediator, lets the
 * mediator wire everything, then lays out and configures the table. Choosing a volume descriptor
 * loads that volume and makes it the mediator's working volume, which empties the table.
 */
package it.solvario.jmuc.gui.filemanager;

import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.gui.editor.JMetadataEditor;
import it.solvario.jmuc.util.GUIUtil;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class JBookFileManager extends JPanel {
    private final IBookFileChoser choser = new JBookFileChoser();

    private final JTable fileTable = new JTable();

    private final JButton editButton = new JButton("Descrivi");

    private final JButton addButton = new JButton("Aggiungi");

    private final JButton removeButton = new JButton("Elimina");

    private final JButton sendButton = new JButton("Invia");

    private final BookFileManagerMediator mediator;

    public JBookFileManager(JFrame owner) {
        FileTableModel filesToBeDescribed = new FileTableModel();
        JMetadataEditor editor = new JMetadataEditor();
        mediator = new BookFileManagerMediator(owner);

        mediator
                .wireComponents(choser, editor, fileTable,
                        filesToBeDescribed, editButton, addButton,
                        removeButton, sendButton);

        // initTable comes after wireComponents because setting the model there creates the columns
        // it resizes.
        layoutGUI();
        initTable();
    }

    private void initTable() {
        // The Boolean validity column shows coloured icons instead of the default check box.
        fileTable.setDefaultRenderer(Boolean.class, new ValidFileRenderer());
        fileTable.getColumnModel().getColumn(0).setPreferredWidth(150);
        fileTable.getColumnModel().getColumn(1).setPreferredWidth(250);
    }

    private void layoutGUI() {
        setLayout(new BorderLayout(10, 10));
        add(new JScrollPane(fileTable), BorderLayout.CENTER);
        add(getButtonsPanel(), BorderLayout.EAST);
    }

    private JPanel getButtonsPanel() {
        JPanel topSection = new JPanel(new GridLayout(3, 1));
        topSection.add(addButton);
        topSection.add(editButton);
        topSection.add(removeButton);

        JPanel result = new JPanel(new BorderLayout());
        result.add(topSection, BorderLayout.NORTH);
        result.add(sendButton, BorderLayout.SOUTH);
        return result;
    }

    /**
     * Any change of volume clears the files already listed.
     */
    public void setCurrentVolumeDescriptor(VolumeDescriptor descriptor) {
        Volume volume = toVolume(descriptor);
        mediator.setWorkingVolume(volume);
    }

    /**
     * An invalid descriptor gives Volume.NULL without calling DataSource, which leaves add
     * disabled; otherwise the hourglass cursor shows while the volume is fetched.
     */
    private Volume toVolume(VolumeDescriptor descriptor) {
        if (!descriptor.isValid()) {
            return Volume.NULL;
        }
        setCursor(GUIUtil.CURSOR_HOURGLASS);
        Volume volume = DataSource.getVolume(descriptor);
        setCursor(GUIUtil.CURSOR_NORMAL);
        return volume;
    }

    public Volume getCurrentVolume() {
        return mediator.getWorkingVolume();
    }

    public boolean isEmpty() {
        return mediator.isEmpty();
    }
}
