package it.solvario.jmuc.standin;

import it.solvario.jmuc.business.User;
import it.solvario.jmuc.comm.soap.BookElement;
import it.solvario.jmuc.comm.soap.BookPrint;
import it.solvario.jmuc.comm.soap.BookSubElement;
import it.solvario.jmuc.comm.soap.BookSubElementGroup;
import it.solvario.jmuc.comm.soap.FileMetadata;
import it.solvario.jmuc.comm.soap.Stream;
import it.solvario.jmuc.comm.soap.Warning;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the repository server (not the real one): its users, volumes, structure and streams,
 * read from a plain text file (stubs/data.txt), and the rules it applies to them. Uploads are kept
 * in memory and their files in a folder of its own.
 */
public class Repository {

	static final String WARNING_SAME_NAME = "FILE_GIA_PRESENTE";
	static final String WARNING_OTHER_NAME = "NOME_DIVERSO";

	private static class StoredStream {
		final Stream stream;
		final int printId;
		final Set<Integer> subElementIds;

		StoredStream(Stream stream, int printId, Set<Integer> subElementIds) {
			this.stream = stream;
			this.printId = printId;
			this.subElementIds = subElementIds;
		}
	}

	private final Map<String, String> md5ByUser = new HashMap<String, String>();
	private final Map<Integer, BookPrint> prints = new LinkedHashMap<Integer, BookPrint>();
	private final Map<Integer, Set<String>> usersByPrint = new HashMap<Integer, Set<String>>();
	private final Map<Integer, List<BookElement>> elementsByPrint = new HashMap<Integer, List<BookElement>>();
	private final Map<Integer, List<BookSubElementGroup>> groupsByElement = new HashMap<Integer, List<BookSubElementGroup>>();
	private final Map<Integer, List<BookSubElement>> subElementsByGroup = new HashMap<Integer, List<BookSubElement>>();
	private final List<StoredStream> streams = new ArrayList<StoredStream>();
	private final File storeDir;
	private int nextStreamId = 1;

	public Repository(File dataFile, File storeDir) throws IOException, ParseException {
		this.storeDir = storeDir;
		for (String line : Files.readAllLines(dataFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				read(line.split("\\|"));
			}
		}
		for (List<BookElement> elements : elementsByPrint.values()) {
			for (BookElement element : elements) {
				List<BookSubElementGroup> groups = list(groupsByElement, element.getId());
				for (BookSubElementGroup group : groups) {
					group.setSubElements(list(subElementsByGroup, group.getId()).toArray(new BookSubElement[0]));
				}
				element.setGroups(groups.toArray(new BookSubElementGroup[0]));
			}
		}
	}

	private void read(String[] f) throws ParseException {
		String kind = f[0];
		if (kind.equals("user")) {
			md5ByUser.put(f[1], new User(f[1], f[2]).md5password);
		} else if (kind.equals("volume")) {
			Calendar date = Calendar.getInstance();
			date.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(f[5]));
			prints.put(Integer.valueOf(f[1]), new BookPrint(Integer.parseInt(f[1]), f[2], f[3], f[4], date));
			usersByPrint.put(Integer.valueOf(f[1]), new HashSet<String>(Arrays.asList(f[6].split(","))));
		} else if (kind.equals("element")) {
			list(elementsByPrint, Integer.parseInt(f[2])).add(new BookElement(Integer.parseInt(f[1]), f[3], null));
		} else if (kind.equals("group")) {
			list(groupsByElement, Integer.parseInt(f[2])).add(new BookSubElementGroup(Integer.parseInt(f[1]), f[3], null));
		} else if (kind.equals("subelement")) {
			list(subElementsByGroup, Integer.parseInt(f[2])).add(new BookSubElement(Integer.parseInt(f[1]), f[3]));
		} else if (kind.equals("stream")) {
			int id = Integer.parseInt(f[1]);
			streams.add(new StoredStream(new Stream(id, f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), Integer.parseInt(f[6])),
					Integer.parseInt(f[2]), ids(f[7].split(","))));
			nextStreamId = Math.max(nextStreamId, id + 1);
		}
	}

	private static <T> List<T> list(Map<Integer, List<T>> map, int key) {
		if (!map.containsKey(key)) {
			map.put(key, new ArrayList<T>());
		}
		return map.get(key);
	}

	private static Set<Integer> ids(String[] values) {
		Set<Integer> result = new HashSet<Integer>();
		for (String value : values) {
			result.add(Integer.valueOf(value.trim()));
		}
		return result;
	}

	private static Set<Integer> ids(int[] values) {
		Set<Integer> result = new HashSet<Integer>();
		for (int value : values) {
			result.add(value);
		}
		return result;
	}

	public synchronized boolean login(String user, String md5) {
		return md5 != null && md5.equals(md5ByUser.get(user));
	}

	public synchronized boolean canWorkOn(String user, int printId) {
		return prints.containsKey(printId) && usersByPrint.get(printId).contains(user);
	}

	public synchronized BookPrint[] printsOf(String user) {
		List<BookPrint> result = new ArrayList<BookPrint>();
		for (BookPrint print : prints.values()) {
			if (canWorkOn(user, print.getId())) {
				result.add(print);
			}
		}
		return result.toArray(new BookPrint[0]);
	}

	public synchronized BookElement[] structureOf(int printId) {
		return list(elementsByPrint, printId).toArray(new BookElement[0]);
	}

	public synchronized Stream[] streamsOf(int printId, int[] subElementIds) {
		List<Stream> result = new ArrayList<Stream>();
		Set<Integer> chosen = ids(subElementIds);
		for (StoredStream stored : streams) {
			if (stored.printId == printId && shares(stored, chosen)) {
				result.add(stored.stream);
			}
		}
		return result.toArray(new Stream[0]);
	}

	private static boolean shares(StoredStream stored, Set<Integer> subElementIds) {
		Set<Integer> common = new HashSet<Integer>(stored.subElementIds);
		common.retainAll(subElementIds);
		return !common.isEmpty();
	}

	/**
	 * One list a metadata: a new file named as a stream already in its subelements, an update of a
	 * stream that has another name.
	 */
	public synchronized Warning[][] warningsOn(FileMetadata[] metadata) {
		Warning[][] result = new Warning[metadata.length][];
		for (int i = 0; i < metadata.length; i++) {
			FileMetadata m = metadata[i];
			List<Warning> warnings = new ArrayList<Warning>();
			if (m.getStreamId() < 0) {
				for (Stream stream : streamsOf(m.getPrintId(), m.getSubElementIds())) {
					if (stream.getName().equals(m.getFileName())) {
						warnings.add(new Warning(WARNING_SAME_NAME, "Sul server esiste gi\u00e0 il file <b>" + m.getFileName()
								+ "</b> nei sottoelementi scelti: inviandolo come nuovo file ce ne saranno due.<br>Continuare?"));
					}
				}
			} else {
				StoredStream stored = find(m.getPrintId(), m.getStreamId());
				if (stored != null && !stored.stream.getName().equals(m.getFileName())) {
					warnings.add(new Warning(WARNING_OTHER_NAME, "Il file <b>" + m.getFileName() + "</b> sostituisce <b>"
							+ stored.stream.getName() + "</b>, che ha un altro nome.<br>Continuare?"));
				}
			}
			result[i] = warnings.toArray(new Warning[0]);
		}
		return result;
	}

	private StoredStream find(int printId, int streamId) {
		for (StoredStream stored : streams) {
			if (stored.printId == printId && stored.stream.getId() == streamId) {
				return stored;
			}
		}
		return null;
	}

	/**
	 * Stores an uploaded file and answers the HTTP code of the outcome: 535 for an element not of
	 * the volume, 536 for a stream not of the volume, 200 once stored as a new stream (revision 1)
	 * or as a new revision of the chosen one.
	 */
	public synchronized int store(String fileName, byte[] content, int printId, int elementId, int[] subElementIds, int streamId)
			throws IOException {
		boolean knownElement = false;
		for (BookElement element : list(elementsByPrint, printId)) {
			knownElement |= element.getId() == elementId;
		}
		if (!knownElement) {
			return 535;
		}
		StoredStream stored = find(printId, streamId);
		if (streamId >= 0 && stored == null) {
			return 536;
		}
		if (stored == null) {
			stored = new StoredStream(new Stream(nextStreamId++, fileName, content.length, 1, 1), printId, ids(subElementIds));
			streams.add(stored);
		} else {
			stored.stream.setRevision(stored.stream.getRevision() + 1);
			stored.stream.setSize(content.length);
		}
		Files.write(new File(storeDir, stored.stream.getId() + "." + stored.stream.getRevision() + "." + fileName).toPath(), content);
		return 200;
	}
}
