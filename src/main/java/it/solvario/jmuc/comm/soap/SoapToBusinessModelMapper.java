/*
 * Builds business objects from the PrintAccess SOAP types: volume descriptors, elements with their
 * groups and sub-elements, streams, and the warnings for a list of sent metadata. Most overloads
 * copy fields one to one; only the warning map pairs two inputs, by position.
 */
package it.solvario.jmuc.comm.soap;

import it.solvario.jmuc.business.Element;
import it.solvario.jmuc.business.Group;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Turns the SOAP types of the PrintAccess service into the business model.
 */
public class SoapToBusinessModelMapper {

	public VolumeDescriptor map(BookPrint bookPrint) {
		return new VolumeDescriptor(bookPrint.getId(), bookPrint.getIsbn(), bookPrint.getTitle(), bookPrint.getAuthors(),
				bookPrint.getCreationDate());
	}

	public Volume map(VolumeDescriptor volumeDescriptor, Element[] elements) {
		return new Volume(volumeDescriptor, elements);
	}

	public Element map(BookElement bookElement) {
		// The nesting is kept as the server sends it: element, then its groups, then each group's
		// sub-elements, with arrays the same length and order as the SOAP ones.
		BookSubElementGroup[] bookGroups = bookElement.getGroups();
		Group[] groups = new Group[bookGroups.length];
		for (int i = 0; i < groups.length; i++) {
			BookSubElement[] bookSubElements = bookGroups[i].getSubElements();
			SubElement[] subElements = new SubElement[bookSubElements.length];
			for (int j = 0; j < subElements.length; j++) {
				subElements[j] = new SubElement(bookSubElements[j].getId(), bookSubElements[j].getName());
			}
			groups[i] = new Group(bookGroups[i].getId(), bookGroups[i].getName(), subElements);
		}
		return new Element(bookElement.getId(), bookElement.getName(), groups);
	}

	/**
	 * The business Stream is written in full because this package has a SOAP type of the same
	 * name.
	 */
	public it.solvario.jmuc.business.Stream map(Stream stream) {
		return new it.solvario.jmuc.business.Stream(stream.getId(), stream.getName(), stream.getSize(), stream.getRevision(),
				stream.getVersion());
	}

	/**
	 * The server answers one list per metadata, in the order sent. Every metadata gets its entry,
	 * an empty list where the server found nothing.
	 */
	public Map<Metadata, List<it.solvario.jmuc.business.Warning>> map(List<Metadata> metadataList, Warning[][] warnings) {
		// LinkedHashMap keeps the keys in the order of metadataList, so callers get the results in
		// the order they sent them.
		Map<Metadata, List<it.solvario.jmuc.business.Warning>> result = new LinkedHashMap<Metadata, List<it.solvario.jmuc.business.Warning>>();
		// i walks the rows of warnings in step with the list; warnings needs at least as many rows
		// as the list has entries, or an ArrayIndexOutOfBoundsException is thrown.
		int i = 0;
		for (Metadata metadata : metadataList) {
			List<it.solvario.jmuc.business.Warning> list = new LinkedList<it.solvario.jmuc.business.Warning>();
			// A null row counts as no warnings. Example: rows {null, [w]} for metadata A and B
			// give A -> [] and B -> [Warning(B, w's id, w's message)].
			if (warnings[i] != null) {
				for (Warning warning : warnings[i]) {
					// Each warning records the metadata it belongs to, besides the id and message
					// the server sent.
					list.add(new it.solvario.jmuc.business.Warning(metadata, warning.getId(), warning.getMessage()));
				}
			}
			result.put(metadata, list);
			i++;
		}
		return result;
	}
}
