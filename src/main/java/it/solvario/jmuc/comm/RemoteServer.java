/*
 * Talks to the print server in two ways. SOAP calls through a stub handle login, volumes, element
 * structures, streams and warnings. A raw HTTP multipart POST uploads a book file. The constructor
 * builds one stub per instance. Each SOAP method sends the user's name and md5password from the
 * configuration, wraps RemoteException in CommunicationException and converts the SOAP types with
 * soap2bm. upload first asks the SOAP side for the POST address, then builds the zipped body in
 * memory, sends it while updating the worker, and finally requires HTTP 200.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.User;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.comm.soap.BookElement;
import it.solvario.jmuc.comm.soap.BookPrint;
import it.solvario.jmuc.comm.soap.BusinessModelToSoapMapper;
import it.solvario.jmuc.comm.soap.FileMetadata;
import it.solvario.jmuc.comm.soap.PrintAccessBindingStub;
import it.solvario.jmuc.comm.soap.PrintAccessServiceLocator;
import it.solvario.jmuc.comm.soap.SoapToBusinessModelMapper;
import it.solvario.jmuc.util.multithread.BaseWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.rpc.ServiceException;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class RemoteServer extends Server {
	// Task progression section
	private final static int PARTIAL_PROGR_END_ZIP = 10;
	private final static int PARTIAL_PROGR_END_POST = 95;

	private final static String IO_FILE_ERROR = "Errore di accesso ai file da inviare";
	private final static String SERVER_NOT_FOUND = "Indirizzo non raggiungibile.<p>Controllare che:<ol><li>l'indirizzo sia corretto</li><li>la connessione internet sia funzionante</li></ol>";
	private final static String BAD_URL_ERROR = "Indirizzo non corretto.<p>L'indirizzo non e' un indirizzo internet corretto";
	private final static String ERROR_UNRECOGNISED_URL = "Stabilita una connessione non corretta:";

	// HTTP communication section
	private final static String TWO_HYPHENS = "--";
	/**
	 * Must match the boundary named in the Content-Type header; each part starts with two hyphens
	 * followed by it.
	 */
	private final static String BOUNDARY = "*****";

	private static Log logger = LogFactory.getLog(RemoteServer.class.getName());

	private final ServerConfiguration serverConfiguration;
	private final PrintAccessBindingStub binding;

	public final SoapToBusinessModelMapper soap2bm = new SoapToBusinessModelMapper();
	public final BusinessModelToSoapMapper bm2soap = new BusinessModelToSoapMapper();

	/**
	 * Filled from the SOAP server on the first upload and reused afterwards.
	 */
	private URL httpPostUrl;

	/**
	 * Checks an address without a RemoteServer instance, using a throwaway locator and stub, and
	 * returns the server's isAlive answer. A ServiceException from creating the port is reported
	 * as a bad URL.
	 */
	public static boolean pingSOAP(String address) throws CommunicationException {
		PrintAccessServiceLocator locator = new PrintAccessServiceLocator();
		try {
			locator.setEndpointAddress("PrintAccessPort", address);
			PrintAccessBindingStub binding = (PrintAccessBindingStub) locator.getPrintAccessPort();
			return binding.isAlive();
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		} catch (ServiceException e) {
			logger.warn("superato il controllo della URL ... verificare", e);
			throw new CommunicationException(BAD_URL_ERROR);
		}
	}

	/**
	 * Passes only if the address parses as a URL, uses HTTP, and the request ends with status 200;
	 * the response body is never read.
	 */
	public static void pingHTTP(String address) throws CommunicationException {
		URL url;
		try {
			url = new URL(address);
		} catch (MalformedURLException e) {
			throw new CommunicationException(BAD_URL_ERROR);
		}
		HttpURLConnection conn = openHttpConnection(url);
		readHttpResponse(conn);
	}

	/**
	 * openConnection does not contact the host yet. A non-HTTP scheme yields another URLConnection
	 * type and is rejected with its class name.
	 */
	private static HttpURLConnection openHttpConnection(URL url) throws CommunicationException {
		URLConnection urlConnection;
		try {
			urlConnection = url.openConnection();
		} catch (IOException e) {
			throw new CommunicationException(SERVER_NOT_FOUND);
		}
		if (!(urlConnection instanceof HttpURLConnection)) {
			throw new CommunicationException(ERROR_UNRECOGNISED_URL + urlConnection.getClass().getName());
		}
		HttpURLConnection conn = (HttpURLConnection) urlConnection;
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * The proxy is configured before the locator and stub are built; the endpoint is the
	 * configured server address.
	 */
	public RemoteServer(ServerConfiguration serverConfiguration) throws ServiceException {
		ProxyAccess.configureProxy(serverConfiguration);
		this.serverConfiguration = serverConfiguration;

		PrintAccessServiceLocator locator = new PrintAccessServiceLocator();
		locator.setEndpointAddress("PrintAccessPort", serverConfiguration.getAddress().toString());
		binding = (PrintAccessBindingStub) locator.getPrintAccessPort();
		binding.setTimeout(15000); // timeout di 15 secondi
		httpPostUrl = null; // We must wait for the JMuC server in order to get the Url
	}

	public boolean isAlive() throws RemoteException {
		return binding.isAlive();
	}

	/**
	 * Only returns the server's answer; nothing is kept, and every later call sends the
	 * credentials again.
	 */
	public boolean login() throws CommunicationException {
		try {
			return binding.login(serverConfiguration.getUser().name, serverConfiguration.getUser().md5password);
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		}
	}

	public String getHttpPostServerUrl() throws CommunicationException {
		try {
			return binding.getHttpPostServerUrl();
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		}
	}

	@Override
	public VolumeDescriptor[] getVolumeDescriptors() throws CommunicationException {
		BookPrint[] bookPrints;
		try {
			bookPrints = binding.getBookPrintsByUser(serverConfiguration.getUser().name, serverConfiguration.getUser().md5password);
		} catch (RemoteException e1) {
			throw new CommunicationException(e1);
		}
		// An empty result returns before the observer is initialised, so no progress is reported.
		if (bookPrints.length == 0) {
			return new VolumeDescriptor[0];
		}
		// Progress counts volumes: with 3 prints it reports 0, 1 and 2 before each mapping and 3
		// at the end.
		initProgression(bookPrints.length, 0, "Carico dati", true);
		VolumeDescriptor[] volumeDescriptors = new VolumeDescriptor[bookPrints.length];
		for (int i = 0; i < volumeDescriptors.length; i++) {
			reportProgression(i, "Caricamento del volume " + (i + 1) + "...");
			volumeDescriptors[i] = soap2bm.map(bookPrints[i]);
		}
		reportProgression(volumeDescriptors.length, "Creazione delle dipendenze");
		return volumeDescriptors;
	}

	@Override
	public Map<Metadata, List<Warning>> getWarnings(List<Metadata> metadataList) throws CommunicationException {
		// soap2bm pairs the server's two-dimensional result with the original list to key the
		// warnings by Metadata.
		FileMetadata[] fileMetadatas = bm2soap.map(metadataList);
		it.solvario.jmuc.comm.soap.Warning[][] warnings;
		try {
			warnings = binding.getWarningsOnFilesMetadata(serverConfiguration.getUser().name, serverConfiguration.getUser().md5password,
					fileMetadatas);
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		}
		return soap2bm.map(metadataList, warnings);
	}

	@Override
	public Volume getVolume(VolumeDescriptor volumeDescriptor) throws CommunicationException {
		// Fetches the element structure by the descriptor's serverId, then builds the Volume from
		// the descriptor and those elements.
		return soap2bm.map(volumeDescriptor, getElementsFor(volumeDescriptor));
	}

	private Element[] getElementsFor(VolumeDescriptor volumeDescriptor) throws CommunicationException {
		BookElement[] bookElements;
		try {
			bookElements = binding.getBookStructureByPrint(serverConfiguration.getUser().name, serverConfiguration.getUser().md5password,
					volumeDescriptor.serverId);
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		}
		Element[] elements = new Element[bookElements.length];
		for (int i = 0; i < elements.length; i++) {
			elements[i] = soap2bm.map(bookElements[i]);
		}
		return elements;
	}

	@Override
	public Stream[] getStreams(Volume volume, SubElement[] subElements) throws CommunicationException {
		// Only each sub-element's serverId is sent, in array order; an empty array sends an empty
		// id list.
		int[] subElementsServerId = new int[subElements.length];
		for (int i = 0; i < subElements.length; i++) {
			subElementsServerId[i] = subElements[i].serverId;
		}
		it.solvario.jmuc.comm.soap.Stream[] streams;
		try {
			streams = binding.getStreamsBySubElements(serverConfiguration.getUser().name, serverConfiguration.getUser().md5password,
					volume.serverId, subElementsServerId);
		} catch (RemoteException e) {
			throw new CommunicationException(e);
		}
		Stream[] newStreams = new Stream[streams.length];
		for (int i = 0; i < streams.length; i++) {
			newStreams[i] = soap2bm.map(streams[i]);
		}
		return newStreams;
	}

	@Override
	public void upload(BookFile bookFile, BaseWorker worker) throws CancelUploadException, CommunicationException {
		// Verify address
		if (httpPostUrl == null) {
			try {
				httpPostUrl = new URL(getHttpPostServerUrl());
			} catch (Exception e) {
				throw new CommunicationException(BAD_URL_ERROR);
			}
		}
		// Create httpURLConnection
		HttpURLConnection connection = openHttpConnection(httpPostUrl);
		try {
			connection.setRequestMethod("POST");
		} catch (ProtocolException e) {
			logger.fatal("ASSERT ERROR: protocollo POST non abilitato", e);
		}
		connection.setRequestProperty("Connection", "Keep-Alive");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream dos = null;
		try {
			// The whole body is built in memory first, because its exact length must be known for
			// fixed-length streaming before the output stream is opened.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			dos = new DataOutputStream(baos);
			//Add variables
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"username\"\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(serverConfiguration.getUser().name + "\r\n");
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"password\"\r\n");
			dos.writeBytes("\r\n");
			dos.writeBytes(serverConfiguration.getUser().md5password + "\r\n");
			//Add file
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + "\r\n");
			dos.writeBytes("Content-Disposition: form-data; name=\"upload\"; filename=\"" + bookFile.file.getName() + ".zip\"" + "\r\n");
			dos.writeBytes("Content-Type: application/zip\r\n");
			dos.writeBytes("\r\n");
			// writeZipFile finishes the archive without closing dos, so the closing boundary can
			// still be written after it.
			writeZipFile(dos, bookFile);
			//Add final boundary
			dos.writeBytes("\r\n");
			dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + "\r\n");
			dos.flush();
			byte[] content = baos.toByteArray();
			// Progress jumps to 10 and cancellation is checked before any byte is sent.
			int contentLength = content.length;
			//Check
			checkAndUpdateWorker(worker, PARTIAL_PROGR_END_ZIP, false);
			//Write on stream
			final int BUFFER_SIZE = 32768;
			/* Must disable internal buffer in URLConnection */
			connection.setFixedLengthStreamingMode(contentLength);
			int copiedSize = 0;
			OutputStream outStream = connection.getOutputStream();
			// Full 32768-byte chunks go out while more than one chunk's worth remains, and the
			// tail goes out after the loop. For 100000 bytes, chunks end at 32768, 65536 and 98304
			// with progress 37, 65 and 93, then 1696 bytes follow. A body of 32768 bytes or less
			// skips the loop.
			while (copiedSize + BUFFER_SIZE < content.length) {
				outStream.write(content, copiedSize, BUFFER_SIZE);
				copiedSize += BUFFER_SIZE;
				// The product is computed as long because 85 times copiedSize exceeds int range
				// once copiedSize passes about 25 million bytes.
				checkAndUpdateWorker(worker, PARTIAL_PROGR_END_ZIP + (int) ((long) (PARTIAL_PROGR_END_POST - PARTIAL_PROGR_END_ZIP) * copiedSize / contentLength), false);
			}
			outStream.write(content, copiedSize, content.length - copiedSize);
			outStream.flush();
			baos.close();
			// lastTime is true only at this check, after every byte has been written.
			checkAndUpdateWorker(worker, PARTIAL_PROGR_END_POST, true);
		} catch (IOException e) {
			logger.error("IO error sull'invio HTTP", e);
			throw new CommunicationException(IO_FILE_ERROR, e);
		} finally {
			if (dos != null) {
				try {
					dos.close();
				} catch (IOException e) {
					logger.error("dos.close() fallisce", e);
				}
			}
		}
		readHttpResponse(connection);
	}

	/**
	 * Cancellation is checked before reporting, so a canceled worker receives no further progress.
	 */
	public void checkAndUpdateWorker(BaseWorker worker, int progression, boolean lastTime) throws CancelUploadException {
		if (worker.isCanceled()) {
			throw new CancelUploadException(lastTime);
		}
		worker.getProgression().reportPartialProgression(progression);
	}

	/**
	 * Reading the status code completes the request. An IOException there is reported as server
	 * not found, and any status other than 200 is thrown with its code.
	 */
	private static void readHttpResponse(HttpURLConnection conn) throws CommunicationException {
		//Verify response
		int responseCode;
		try {
			responseCode = conn.getResponseCode();
		} catch (IOException e) {
			throw new CommunicationException(SERVER_NOT_FOUND);
		}
		if (responseCode != HttpURLConnection.HTTP_OK) {
			throw new CommunicationException(responseCode);
		}
	}

	/**
	 * Writes two zip entries: the book file under its own name, then metadata.xml from
	 * bookFile.toXML(). finish() completes the archive without closing outStream.
	 */
	public static void writeZipFile(OutputStream outStream, BookFile bookFile) throws IOException {
		ZipOutputStream zos = new ZipOutputStream(outStream);
		//Add File
		zos.putNextEntry(new ZipEntry(bookFile.file.getName()));
		FileInputStream fileIS = new FileInputStream(bookFile.file);
		copyStream(zos, fileIS);
		fileIS.close();
		//Add Metadata
		zos.putNextEntry(new ZipEntry("metadata.xml"));
		DataOutputStream dos2 = new DataOutputStream(zos);
		dos2.writeBytes(bookFile.toXML());
		//Write files
		zos.finish();
	}

	/**
	 * Copies in 4096-byte blocks until read returns -1, then flushes out; neither stream is
	 * closed.
	 */
	public static void copyStream(OutputStream out, InputStream in) throws IOException {
		byte data[] = new byte[4096];
		int count;
		while ((count = in.read(data, 0, 4096)) != -1) {
			out.write(data, 0, count);
		}
		out.flush();
	}

	@Override
	public User getUser() {
		return serverConfiguration.getUser();
	}
}
