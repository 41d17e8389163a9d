/*
 * Converts business Metadata into the FileMetadata array the SOAP calls take, keeping only the
 * file name and the serverId of each location part and of the stream.
 */
package it.solvario.jmuc.comm.soap;

import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.SubElement;

import java.util.List;

/**
 * Turns the business model into the SOAP types of the PrintAccess service.
 */
public class BusinessModelToSoapMapper {

	/**
	 * The array keeps the list's order, so the i-th FileMetadata matches the i-th metadata, the
	 * same index pairing SoapToBusinessModelMapper uses when it reads warnings back.
	 */
	public FileMetadata[] map(List<Metadata> metadataList) {
		FileMetadata[] result = new FileMetadata[metadataList.size()];
		int i = 0;
		for (Metadata metadata : metadataList) {
			List<SubElement> subElements = metadata.getSubElements();
			int[] subElementIds = new int[subElements.size()];
			// Each sub-element becomes only its serverId; an empty list gives an empty array.
			for (int j = 0; j < subElementIds.length; j++) {
				subElementIds[j] = subElements.get(j).serverId;
			}
			result[i++] = new FileMetadata(metadata.getName(), metadata.getVolume().serverId, metadata.getElement().serverId,
					metadata.getGroup().serverId, subElementIds, metadata.getStream().serverId);
		}
		return result;
	}
}
