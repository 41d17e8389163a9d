/*
 * Exercises RemoteServer and DataSource against the STAND_IN server: login, the user's volumes and
 * their structure, streams, warnings, uploads and pings, checking both returned values and what
 * reached an error manager. Each test logs in through login(), which also makes the new server and
 * the recorder the DataSource globals; tearDown resets DataSource so neither carries over to the
 * next test. Calls made directly on RemoteServer throw CommunicationException, while the
 * DataSource calls shown here report to the recorder instead.
 */
package it.solvario.jmuc.comm;

import static it.solvario.jmuc.Gui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.solvario.jmuc.StandInServer;
import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.util.IErrorMng;
import it.solvario.jmuc.util.multithread.ProgressBarDialog;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The server jobs through the client's own classes, against the stand-in server.
 */
public class RemoteServerTest {

	/**
	 * A class rule: one server for all tests of the class, started after the saved preferences are
	 * cleared.
	 */
	@ClassRule
	public static final StandInServer STAND_IN = new StandInServer();

	/** What the error manager was told, one line a report. */
	private final List<String> errors = new ArrayList<String>();

	/**
	 * Both exception overloads go through the first one, so every report is one "title:
	 * description" line using the exception's message; reportError(Exception) uses an empty title,
	 * giving lines that start with ": ", as the ping test expects.
	 */
	private final IErrorMng recorder = new IErrorMng() {
		public void reportError(String title, String description) {
			errors.add(title + ": " + description);
		}

		public void reportError(Exception e) {
			reportError("", e.getMessage());
		}

		public void reportError(String title, Exception e) {
			reportError(title, e.getMessage());
		}
	};

	@After
	public void tearDown() {
		DataSource.reset();
	}

	/**
	 * Each call builds a fresh RemoteServer and replaces the DataSource server, so the latest
	 * login is the one DataSource uses; aRefusedUploadShowsTheMessageOfItsCode relies on this.
	 */
	private RemoteServer login(String user, String password) throws Exception {
		RemoteServer server = new RemoteServer(STAND_IN.configuration(user, password));
		DataSource.setServer(server);
		DataSource.setErrorMng(recorder);
		return server;
	}

	private Volume firstVolume(RemoteServer server) throws Exception {
		return server.getVolume(server.getVolumeDescriptors()[0]);
	}

	/**
	 * Fills every field BusinessModelToSoapMapper reads: the first element of the volume, its
	 * first group, that group's first sub-element and the given stream. The same object is
	 * returned, so a BookFile passed in can be cast back.
	 */
	private static Metadata describe(Metadata metadata, Volume volume, Stream stream) {
		Element element = volume.elements[0];
		metadata.setVolume(volume);
		metadata.setElement(element);
		metadata.setGroup(element.groups[0]);
		metadata.setSubElements(new SubElement[] { element.groups[0].subelements[0] });
		metadata.setStream(stream);
		return metadata;
	}

	@Test
	public void loginChecksNameAndPassword() throws Exception {
		// The helper only builds the server; RemoteServer.login() is what asks it. A wrong
		// password and an unknown user both give false.
		assertTrue(login("mario", "rossi").login());
		assertFalse(login("mario", "sbagliata").login());
		assertFalse(login("nessuno", "rossi").login());
	}

	@Test
	public void volumesOfTheUserAndTheirStructure() throws Exception {
		VolumeDescriptor[] volumes = login("lucia", "bianchi").getVolumeDescriptors();
		assertEquals(2, volumes.length);
		assertEquals("Atlante storico", volumes[0].getTitle());
		assertEquals("978-88-00000-01-1", volumes[0].isbn);
		assertEquals(2008, volumes[0].creationDate.get(java.util.Calendar.YEAR));
		// A user with no volumes gets an empty array, not null.
		assertEquals(0, login("ospite", "ospite").getVolumeDescriptors().length);

		Volume volume = firstVolume(login("mario", "rossi"));
		assertEquals(2, volume.elements.length);
		assertEquals("Capitolo 1", volume.elements[0].name);
		assertEquals("Illustrazioni", volume.elements[0].groups[1].name);
		// serverId is the id the server sent, copied by SoapToBusinessModelMapper.
		assertEquals(1010, volume.elements[0].groups[1].subelements[0].serverId);
	}

	@Test
	public void aWrongUserIsRefusedByEveryCall() throws Exception {
		RemoteServer server = login("mario", "sbagliata");
		// Through DataSource the refusal gives null and one recorded error, and no exception
		// reaches the test.
		assertEquals(null, DataSource.getVolumeDescriptors());
		assertTrue(errors.get(0), errors.get(0).contains("Utente o password non validi"));
		try {
			// Volume.NULL and an empty array are passed only to reach the call; the refusal must
			// come as a CommunicationException.
			server.getStreams(Volume.NULL, new SubElement[0]);
			// Reached only if nothing was thrown; an AssertionError is not a
			// CommunicationException, so the catch below lets it through.
			throw new AssertionError("no fault");
		} catch (CommunicationException e) {
			assertTrue(e.getMessage().contains("Utente o password non validi"));
		}
	}

	@Test
	public void streamsOfTheChosenSubElements() throws Exception {
		RemoteServer server = login("mario", "rossi");
		Volume volume = firstVolume(server);
		SubElement[] subElements = volume.elements[0].groups[0].subelements;
		Stream[] streams = server.getStreams(volume, subElements);
		// The first group holds one stream, the second group's stream is at revision 2, and the
		// second element's first group has none, giving an empty array.
		assertEquals(1, streams.length);
		assertEquals("paragrafo_1_1.pdf", streams[0].name);
		assertEquals(20480, streams[0].size);
		assertEquals(2, server.getStreams(volume, volume.elements[0].groups[1].subelements)[0].revision);
		assertEquals(0, server.getStreams(volume, volume.elements[1].groups[0].subelements).length);
	}

	@Test
	public void warningsForEveryMetadata() throws Exception {
		RemoteServer server = login("mario", "rossi");
		Volume volume = firstVolume(server);
		Stream[] streams = server.getStreams(volume, volume.elements[0].groups[0].subelements);
		// Three cases: a new stream under the name of an existing file, a new stream under a fresh
		// name, and an existing stream chosen for a file of another name.
		Metadata sameName = describe(new Metadata("paragrafo_1_1.pdf"), volume, Stream.NEW_STREAM);
		Metadata clean = describe(new Metadata("nuovo.pdf"), volume, Stream.NEW_STREAM);
		Metadata otherName = describe(new Metadata("altro.pdf"), volume, streams[0]);

		Map<Metadata, List<Warning>> warnings = server.getWarnings(Arrays.asList(sameName, clean, otherName));

		// The keys come back in the order sent, which the LinkedHashMap of
		// SoapToBusinessModelMapper keeps.
		assertEquals(Arrays.asList(sameName, clean, otherName), new ArrayList<Metadata>(warnings.keySet()));
		assertEquals("FILE_GIA_PRESENTE", warnings.get(sameName).get(0).id);
		// A metadata with no warnings still has its key, with an empty list.
		assertTrue(warnings.get(clean).isEmpty());
		assertEquals("NOME_DIVERSO", warnings.get(otherName).get(0).id);
		assertTrue(warnings.get(otherName).get(0).message.contains("paragrafo_1_1.pdf"));
		// Each warning points back to the metadata it was raised for.
		assertEquals(otherName, warnings.get(otherName).get(0).metadata);
	}

	/**
	 * Each file goes into a temporary directory of its own, so two files of the same name never
	 * clash.
	 */
	private BookFile bookFile(String name, String content) throws Exception {
		File file = new File(Files.createTempDirectory("files").toFile(), name);
		Files.write(file.toPath(), content.getBytes());
		return new BookFile(file.getPath());
	}

	@Test
	public void sentFilesBecomeStreams() throws Exception {
		RemoteServer server = login("mario", "rossi");
		Volume volume = firstVolume(server);
		Stream existing = server.getStreams(volume, volume.elements[0].groups[0].subelements)[0];
		List<BookFile> files = new LinkedList<BookFile>();
		// One new file on a new stream, and a new revision of the existing stream
		// paragrafo_1_1.pdf.
		files.add((BookFile) describe(bookFile("capitolo.txt", "testo del capitolo"), volume, Stream.NEW_STREAM));
		files.add((BookFile) describe(bookFile("paragrafo_1_1.pdf", "nuova revisione"), volume, existing));
		List<BookFile> sent = new LinkedList<BookFile>();
		AtomicBoolean finished = new AtomicBoolean();

		// The test waits on the flag the callback sets, since the upload may end after this call
		// returns.
		DataSource.upload(files, sent, () -> finished.set(true));

		waitFor(finished::get);
		// sent holds every file, in order, and nothing was reported.
		assertEquals(files, sent);
		assertEquals(new ArrayList<String>(), errors);
		Stream[] streams = server.getStreams(volume, volume.elements[0].groups[0].subelements);
		assertEquals(2, streams.length);
		// The existing stream is now at revision 2 with the size of the new content, "nuova
		// revisione", 15 bytes; the new file follows it at revision 1.
		assertEquals(2, streams[0].revision);
		assertEquals("nuova revisione".length(), streams[0].size);
		assertEquals("capitolo.txt", streams[1].name);
		assertEquals(1, streams[1].revision);
	}

	@Test
	public void aRefusedUploadShowsTheMessageOfItsCode() throws Exception {
		Volume volume = firstVolume(login("mario", "rossi"));
		BookFile file = (BookFile) describe(bookFile("a.txt", "a"), volume, Stream.NEW_STREAM);
		// The volume was read with good credentials; this second login leaves DataSource with a
		// server whose password is wrong.
		login("mario", "sbagliata");

		DataSource.upload(file, FileSenderWorker.create(DataSource.getServer(), null, null));

		// Exactly one report: the upload's fixed text followed by the message
		// CommunicationException gives for code 401.
		assertEquals(Arrays.asList("Invio dei file al server fallito: " + new CommunicationException(401).getMessage()), errors);
		assertTrue(errors.get(0).contains("Errore di autenticazione"));
	}

	/** Runs the ping and waits until its progress dialog has come and gone. */
	private void ping(Runnable ping) throws Exception {
		// Windows already open are left out, so only the dialog this ping opens is watched.
		List<Window> before = Arrays.asList(Window.getWindows());
		ping.run();
		AtomicBoolean closed = new AtomicBoolean();
		// Looked up right after run() returns, so the ping must have opened its ProgressBarDialog
		// by then.
		for (Window window : Window.getWindows()) {
			if (window instanceof ProgressBarDialog && !before.contains(window)) {
				window.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						closed.set(true);
					}
				});
			}
		}
		// Fails after ten seconds if no new ProgressBarDialog has closed.
		waitFor(closed::get);
	}

	@Test
	public void pingOfALiveAndOfADeadAddress() throws Exception {
		// The upload address is asked of the server after a good login.
		String uploadAddress = login("mario", "rossi").getHttpPostServerUrl();
		ping(() -> DataSource.pingByRpcSoap(STAND_IN.getSoapAddress()));
		ping(() -> DataSource.pingByHttpPost(uploadAddress));
		assertEquals(new ArrayList<String>(), errors);

		// Port 1 of the local host, where nothing answers, must give one report with an empty
		// title and SERVER_NOT_FOUND as its text.
		ping(() -> DataSource.pingByRpcSoap("http://127.0.0.1:1/axis/services/PrintAccessPort"));
		assertEquals(Arrays.asList(": " + CommunicationException.SERVER_NOT_FOUND), errors);
	}
}
