/*
 * Drives the JBookFileManager of a MainWindow as a user would, against the STAND_IN server: adding
 * and removing files, choosing the volume, describing one or several files in the metadata editor,
 * answering warnings and sending the described files. open() repeats what Application does after
 * login and waits until the first volume is loaded; the helpers then act through buttons and the
 * file chooser, and results are read from the FileTableModel, whose column 3 tells whether a row
 * is described. tearDown disposes every window and resets DataSource between tests.
 */
package it.solvario.jmuc.gui.filemanager;

import static it.solvario.jmuc.Gui.answer;
import static it.solvario.jmuc.Gui.button;
import static it.solvario.jmuc.Gui.click;
import static it.solvario.jmuc.Gui.find;
import static it.solvario.jmuc.Gui.onEdt;
import static it.solvario.jmuc.Gui.showing;
import static it.solvario.jmuc.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.solvario.jmuc.Gui;
import it.solvario.jmuc.StandInServer;
import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.comm.DataSource;
import it.solvario.jmuc.comm.RemoteServer;
import it.solvario.jmuc.comm.ServerConfiguration;
import it.solvario.jmuc.gui.ErrorDialog;
import it.solvario.jmuc.gui.MainWindow;
import it.solvario.jmuc.gui.StatusBar;
import it.solvario.jmuc.gui.VolumeDialog;
import it.solvario.jmuc.gui.editor.JMetadataEditorWindow;
import it.solvario.jmuc.gui.editor.location.JLocationEditor;
import it.solvario.jmuc.gui.editor.streams.JMultiStreamChoser;
import it.solvario.jmuc.gui.editor.streams.JSingleStreamChoser;
import it.solvario.jmuc.util.Prefs;

import java.awt.Window;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The work on the files, in the main window as Application opens it, against the stand-in server.
 */
public class FileManagerTest {

	@ClassRule
	public static final StandInServer STAND_IN = new StandInServer();

	private ServerConfiguration configuration;
	private RemoteServer server;
	private MainWindow main;
	private JBookFileManager manager;
	private FileTableModel model;

	@After
	public void tearDown() throws Exception {
		Gui.disposeAll();
		DataSource.reset();
	}

	/** Logs in and opens the main window on the first volume, as Application does. */
	private void open(String user, String password) throws Exception {
		// The configuration carries the user and the address of STAND_IN, which the status bar
		// later shows.
		configuration = STAND_IN.configuration(user, password);
		server = new RemoteServer(configuration);
		DataSource.setServer(server);
		// An ErrorDialog is used, so any failure opens a window; warningsAskWhatToDo checks at its
		// end that no window but main is showing.
		DataSource.setErrorMng(new ErrorDialog());
		main = onEdt(() -> new MainWindow(configuration, new Prefs()));
		// Run with invokeLater because this step opens the modal VolumeDialog, which would block
		// the test thread if run through onEdt.
		SwingUtilities.invokeLater(() -> {
			main.setVisible(true);
			main.updateCurrentVolume();
			main.enableMenus();
		});
		// OK keeps the volume the dialog proposes.
		click(showing(VolumeDialog.class), "OK");
		manager = find(main, JBookFileManager.class);
		model = (FileTableModel) find(manager, JTable.class).getModel();
		// The volume is loaded after the dialog closes; adding or describing before it is valid
		// would act on no volume.
		waitFor(() -> manager.getCurrentVolume().isValid());
	}

	private static File file(String name) throws Exception {
		File file = new File(Files.createTempDirectory("files").toFile(), name);
		Files.write(file.toPath(), ("contenuto di " + name).getBytes());
		return file;
	}

	/** Aggiungi, and the files chosen in the file chooser. */
	private void add(File... files) throws Exception {
		click(manager, "Aggiungi");
		// Setting the files and approving the chooser stands for a user's choice; the test then
		// waits until its dialog is gone.
		JFileChooser chooser = find(showing(JDialog.class), JFileChooser.class);
		onEdt(() -> {
			chooser.setSelectedFiles(files);
			chooser.approveSelection();
		});
		waitFor(() -> !chooser.isShowing());
	}

	/**
	 * Rows are added one at a time so that a selection such as 0 and 2 works; clearSelection first
	 * drops any earlier one.
	 */
	private void select(int... rows) throws Exception {
		JTable table = find(manager, JTable.class);
		onEdt(() -> {
			table.clearSelection();
			for (int row : rows) {
				table.addRowSelectionInterval(row, row);
			}
		});
	}

	/** Descrivi on the selected rows, with a location of the first element; returns the editor. */
	private JMetadataEditorWindow describe(int group, int subElement) throws Exception {
		click(manager, "Descrivi");
		return locate(showing(JMetadataEditorWindow.class), group, subElement);
	}

	/**
	 * Always uses the first element. Every sub-element of the group is deselected before the
	 * wanted one is selected, so exactly one stays ticked even when the editor reopens with an
	 * earlier choice.
	 */
	private JMetadataEditorWindow locate(JMetadataEditorWindow editor, int group, int subElement) throws Exception {
		JLocationEditor location = find(editor, JLocationEditor.class);
		Element element = manager.getCurrentVolume().elements[0];
		onEdt(() -> {
			location.elements.setSelectedItem(element);
			location.groups.setSelectedItem(element.groups[group]);
			for (SubElement sub : element.groups[group].subelements) {
				location.subElementsSelector.deselect(sub);
			}
			location.subElementsSelector.select(element.groups[group].subelements[subElement]);
		});
		return editor;
	}

	private boolean described(int row) {
		// Column 3 holds a Boolean telling whether the row is described.
		return (Boolean) model.getValueAt(row, 3);
	}

	private String statusBar() {
		return find(main, StatusBar.class).toString();
	}

	@Test
	public void chooseTheVolume() throws Exception {
		open("lucia", "bianchi");
		assertTrue(statusBar().contains("Volume: Mario Rossi, Lucia Bianchi, Atlante storico (978-88-00000-01-1)"));
		add(file("a.txt"));
		JMenu menu = (JMenu) button(main.getJMenuBar(), "File");

		SwingUtilities.invokeLater(() -> button(menu.getPopupMenu(), "Scegli volume...").doClick());
		VolumeDialog dialog = showing(VolumeDialog.class);
		assertEquals(2, find(dialog, JComboBox.class).getItemCount());
		click(dialog, "Annulla");
		waitFor(() -> !dialog.isShowing());
		assertTrue(statusBar().contains("Atlante storico"));
		assertEquals(1, model.getRowCount());

		SwingUtilities.invokeLater(() -> button(menu.getPopupMenu(), "Scegli volume...").doClick());
		VolumeDialog again = showing(VolumeDialog.class);
		onEdt(() -> find(again, JComboBox.class).setSelectedIndex(1));
		click(again, "OK");
		answer(showing(JDialog.class, "Scegli volume"), JOptionPane.YES_OPTION);
		waitFor(() -> statusBar().contains("Grammatica latina"));
		assertEquals("|Utente: lucia|Volume: Lucia Bianchi, Grammatica latina (978-88-00000-02-8)|Server: "
				+ STAND_IN.getSoapAddress() + "|", statusBar());
		assertEquals(0, model.getRowCount());
		Volume volume = manager.getCurrentVolume();
		assertEquals("Parte prima", volume.elements[0].name);
		assertEquals("Esercizi 1-10", volume.elements[0].groups[0].subelements[0].name);
	}

	@Test
	public void addFilesOnceAndRemoveOne() throws Exception {
		open("mario", "rossi");
		File a = file("a.txt");
		File tooLong = file("troppo_grande.tif");
		// setLength grows the file to 78643201 bytes without writing them, so the test stays
		// quick; the file then gets no row.
		try (RandomAccessFile sparse = new RandomAccessFile(tooLong, "rw")) {
			sparse.setLength(1024 * 1024 * 75 + 1);
		}
		add(a, file("b.txt"), tooLong);
		// Adding a.txt a second time adds no row; with the oversized file left out, two rows
		// remain.
		add(a);

		assertEquals(2, model.getRowCount());
		// Columns are name, parent directory, size as text and the described flag; "contenuto di
		// a.txt" is 18 bytes.
		assertEquals(Arrays.asList("a.txt", a.getParent(), "18", false),
				Arrays.asList(model.getValueAt(0, 0), model.getValueAt(0, 1), model.getValueAt(0, 2), model.getValueAt(0, 3)));
		select(0);
		click(manager, "Elimina");
		waitFor(() -> model.getRowCount() == 1);
		assertEquals("b.txt", model.getValueAt(0, 0));
	}

	@Test
	public void describeOneFile() throws Exception {
		open("mario", "rossi");
		add(file("capitolo.txt"));
		select(0);
		click(manager, "Descrivi");
		JMetadataEditorWindow editor = showing(JMetadataEditorWindow.class);
		// OK stays disabled until a location is chosen.
		assertFalse(button(editor, "OK").isEnabled());

		locate(editor, 0, 0);
		JSingleStreamChoser streams = find(editor, JSingleStreamChoser.class);
		// The streams load after the location is set; the list starts with Stream.NEW_STREAM,
		// followed by the existing stream of that sub-element.
		waitFor(() -> streams.getStreams().length == 2);
		assertEquals(Stream.NEW_STREAM, streams.getStreams()[0]);
		assertEquals("paragrafo_1_1.pdf", streams.getStreams()[1].name);
		assertTrue(button(editor, "OK").isEnabled());
		click(editor, "OK");

		waitFor(() -> described(0));
		Metadata file = model.getFile(0);
		assertEquals("Capitolo 1", file.getElement().name);
		assertEquals("Testo", file.getGroup().name);
		assertEquals(1000, file.getSubElements().get(0).serverId);
		// With no other choice made, the file goes to a new stream.
		assertEquals(Stream.NEW_STREAM, file.getStream());
	}

	@Test
	public void describeSeveralFiles() throws Exception {
		open("mario", "rossi");
		add(file("x.txt"), file("tavola_1.tif"));
		select(0, 1);
		click(manager, "Descrivi");
		JMetadataEditorWindow editor = showing(JMetadataEditorWindow.class);
		assertFalse(button(editor, "OK").isEnabled());
		// Group 1 of the first element; with several files a multi-stream table replaces the
		// single choice.
		locate(editor, 1, 0);
		assertTrue(button(editor, "OK").isEnabled());
		SubElement ticked = manager.getCurrentVolume().elements[0].groups[1].subelements[0];
		// Unticking the only sub-element disables OK again; the next locate ticks it once more.
		onEdt(() -> find(editor, JLocationEditor.class).subElementsSelector.deselect(ticked));
		assertFalse(button(editor, "OK").isEnabled());
		locate(editor, 1, 0);
		JMultiStreamChoser streams = find(editor, JMultiStreamChoser.class);
		// Two choices: NEW_STREAM and the one existing stream.
		waitFor(() -> streams.getStreamEditor().getItemCount() == 2);
		assertTrue(button(editor, "OK").isEnabled());
		Stream table = (Stream) streams.getStreamEditor().getItemAt(1);
		// Row 1, the second file, gets the existing stream in column 1, while the first file stays
		// on a new stream.
		onEdt(() -> streams.setValueAt(table, 1, 1));
		click(editor, "OK");

		waitFor(() -> described(0) && described(1));
		assertEquals("Illustrazioni", model.getFile(0).getGroup().name);
		// Both files share the location chosen once for all of them.
		assertEquals(model.getFile(0).getSubElements(), model.getFile(1).getSubElements());
		assertEquals(Stream.NEW_STREAM, model.getFile(0).getStream());
		// 5001 is the serverId of the stream chosen above for the second file.
		assertEquals(5001, model.getFile(1).getStream().serverId);
	}

	@Test
	public void warningsAskWhatToDo() throws Exception {
		open("mario", "rossi");
		// Three files named like an existing stream, each in its own directory, so each one raises
		// a warning.
		add(file("paragrafo_1_1.pdf"), file("paragrafo_1_1.pdf"), file("paragrafo_1_1.pdf"));
		select(0, 1, 2);
		// describe(0, 0) places all three selected rows on the first sub-element of group 0 before
		// OK.
		click(describe(0, 0), "OK");

		JDialog first = showing(JDialog.class, "File: paragrafo_1_1.pdf");
		assertTrue(button(first, "Sì a tutti").isEnabled());
		// No reopens the editor; the asserts at the end show the new location reaches the first
		// row only.
		click(first, "No");
		click(locate(showing(JMetadataEditorWindow.class), 0, 1), "OK");
		JDialog second = showing(JDialog.class, "File: paragrafo_1_1.pdf");
		assertTrue(second != first);
		// Sì a tutti accepts the remaining warnings at once, so no further warning dialog is left.
		click(second, "Sì a tutti");

		waitFor(() -> described(0) && described(1) && described(2));
		// Every dialog, warning or error, must be closed; only the main window stays showing.
		for (Window window : Window.getWindows()) {
			assertFalse(window.getClass().getSimpleName(), window != main && window.isShowing());
		}
		assertEquals(1001, model.getFile(0).getSubElements().get(0).serverId);
		assertEquals(1000, model.getFile(2).getSubElements().get(0).serverId);
	}

	@Test
	public void sendTheDescribedFiles() throws Exception {
		open("mario", "rossi");
		add(file("invio_1.txt"), file("invio_2.txt"), file("non_descritto.txt"));
		select(0, 1);
		// Only rows 0 and 1 are described, on sub-element 1 of group 0; the third row stays
		// undescribed.
		click(describe(0, 1), "OK");
		waitFor(() -> described(0) && described(1));

		click(manager, "Invia");
		// Sent rows leave the table; the undescribed one stays.
		waitFor(() -> model.getRowCount() == 1);
		assertEquals("non_descritto.txt", model.getValueAt(0, 0));
		Volume volume = manager.getCurrentVolume();
		// The two files are now the streams of that sub-element, in the order they were sent.
		Stream[] streams = server.getStreams(volume, new SubElement[] { volume.elements[0].groups[0].subelements[1] });
		assertEquals(2, streams.length);
		assertEquals("invio_1.txt", streams[0].name);
		assertEquals("invio_2.txt", streams[1].name);
	}
}
