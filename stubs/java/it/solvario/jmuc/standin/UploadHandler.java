package it.solvario.jmuc.standin;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUpload;
import org.apache.commons.fileupload.RequestContext;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * Stand-in for the repository server (not the real one): its HTTP upload address. A GET answers
 * 200; a multipart POST (username, password, upload = a zip of the file and its metadata.xml) is
 * stored by the Repository, and answered 401 for a wrong user, 534 for a missing or unreadable
 * metadata.xml, or the Repository's code.
 */
class UploadHandler implements HttpHandler {

	private final Repository repository;

	UploadHandler(Repository repository) {
		this.repository = repository;
	}

	public void handle(HttpExchange exchange) throws IOException {
		int code = 200;
		if ("POST".equals(exchange.getRequestMethod())) {
			try {
				code = receive(exchange);
			} catch (Exception e) {
				code = 500;
			}
		}
		exchange.sendResponseHeaders(code, -1);
		exchange.close();
	}

	private int receive(final HttpExchange exchange) throws Exception {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		FileItemIterator iterator = new FileUpload().getItemIterator(new RequestContext() {
			public String getCharacterEncoding() {
				return null;
			}

			public String getContentType() {
				return exchange.getRequestHeaders().getFirst("Content-Type");
			}

			public int getContentLength() {
				return Integer.parseInt(exchange.getRequestHeaders().getFirst("Content-Length"));
			}

			public InputStream getInputStream() {
				return exchange.getRequestBody();
			}
		});
		while (iterator.hasNext()) {
			FileItemStream part = iterator.next();
			parts.put(part.getFieldName(), part.openStream().readAllBytes());
		}
		String user = parts.containsKey("username") ? new String(parts.get("username")) : null;
		String md5 = parts.containsKey("password") ? new String(parts.get("password")) : null;
		if (!repository.login(user, md5)) {
			return 401;
		}
		if (!parts.containsKey("upload")) {
			return 534;
		}
		String fileName = null;
		byte[] content = null;
		Document metadata = null;
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(parts.get("upload")));
		for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
			byte[] bytes = zip.readAllBytes();
			if (entry.getName().equals("metadata.xml")) {
				try {
					metadata = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
				} catch (Exception e) {
					return 534;
				}
			} else {
				fileName = entry.getName();
				content = bytes;
			}
		}
		if (metadata == null || fileName == null || value(metadata, "id_print") == null || value(metadata, "id_book_element") == null) {
			return 534;
		}
		int printId = Integer.parseInt(value(metadata, "id_print"));
		if (!repository.canWorkOn(user, printId)) {
			return 401;
		}
		NodeList subElements = metadata.getElementsByTagName("id_book_subelement");
		int[] subElementIds = new int[subElements.getLength()];
		for (int i = 0; i < subElementIds.length; i++) {
			subElementIds[i] = Integer.parseInt(subElements.item(i).getTextContent().trim());
		}
		String streamId = value(metadata, "id_stream");
		return repository.store(fileName, content, printId, Integer.parseInt(value(metadata, "id_book_element")), subElementIds,
				streamId == null ? -1 : Integer.parseInt(streamId));
	}

	private static String value(Document document, String tag) {
		NodeList nodes = document.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
