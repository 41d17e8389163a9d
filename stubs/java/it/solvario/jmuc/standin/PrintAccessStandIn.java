package it.solvario.jmuc.standin;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.apache.axis.configuration.XMLStringProvider;
import org.apache.axis.transport.http.SimpleAxisServer;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the repository server (not the real one), on 127.0.0.1 only: the PrintAccess SOAP
 * service on Axis's SimpleAxisServer at http://127.0.0.1:PORT/axis/services/PrintAccessPort, and
 * the HTTP upload address that the service hands out.
 * <p>
 * Arguments: [port (8080)] [data file (stubs/data.txt)] [folder for the uploads (a new temporary one)]
 */
public class PrintAccessStandIn {

	private static final String[] TYPES = { "BookPrint", "BookElement", "BookSubElementGroup", "BookSubElement", "Stream", "Warning",
			"FileMetadata" };

	private final SimpleAxisServer soapServer;
	private final HttpServer uploadServer;

	private PrintAccessStandIn(SimpleAxisServer soapServer, HttpServer uploadServer) {
		this.soapServer = soapServer;
		this.uploadServer = uploadServer;
	}

	public static PrintAccessStandIn start(int port, File dataFile, File uploadFolder) throws Exception {
		InetAddress loopback = InetAddress.getByName("127.0.0.1");
		Repository repository = new Repository(dataFile, uploadFolder);
		HttpServer uploadServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
		uploadServer.createContext("/upload", new UploadHandler(repository));
		uploadServer.start();
		PrintAccessImpl.repository = repository;
		PrintAccessImpl.httpPostServerUrl = "http://127.0.0.1:" + uploadServer.getAddress().getPort() + "/upload";

		SimpleAxisServer soapServer = new SimpleAxisServer();
		soapServer.setMyConfig(new XMLStringProvider(deployment()));
		soapServer.setServerSocket(new ServerSocket(port, 50, loopback));
		soapServer.start(true);
		return new PrintAccessStandIn(soapServer, uploadServer);
	}

	private static String deployment() {
		StringBuilder wsdd = new StringBuilder("<deployment xmlns='http://xml.apache.org/axis/wsdd/'"
				+ " xmlns:java='http://xml.apache.org/axis/wsdd/providers/java' xmlns:ns='urn:PrintAccess'>"
				+ "<service name='PrintAccessPort' provider='java:RPC' style='rpc' use='encoded'>"
				+ "<namespace>urn:PrintAccess</namespace>"
				+ "<parameter name='className' value='" + PrintAccessImpl.class.getName() + "'/>"
				+ "<parameter name='allowedMethods' value='*'/>");
		for (String type : TYPES) {
			wsdd.append("<beanMapping qname='ns:" + type + "' languageSpecificType='java:it.solvario.jmuc.comm.soap." + type + "'/>");
		}
		return wsdd.append("</service></deployment>").toString();
	}

	public String getSoapAddress() {
		return "http://127.0.0.1:" + soapServer.getServerSocket().getLocalPort() + "/axis/services/PrintAccessPort";
	}

	public void stop() {
		soapServer.stop();
		uploadServer.stop(0);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File dataFile = new File(args.length > 1 ? args[1] : "stubs/data.txt");
		File uploadFolder = args.length > 2 ? new File(args[2]) : Files.createTempDirectory("standin-uploads").toFile();
		PrintAccessStandIn standIn = start(port, dataFile, uploadFolder);
		System.out.println("Stand-in server: " + standIn.getSoapAddress() + " (uploads in " + uploadFolder + ")");
		Thread.currentThread().join();
	}
}
