/*
 * Defines the operations a server must offer: user, volume descriptors, volumes, streams, warnings
 * and upload. It also lets subclasses report progress to a TaskObserver. initProgression and
 * reportProgression forward to whichever observer is current, and setProgressionListener can swap
 * that observer at any time.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.User;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.util.multithread.BaseWorker;
import it.solvario.jmuc.util.multithread.TaskObserver;

import java.util.List;
import java.util.Map;

public abstract class Server {
	
	/**
	 * Starts as a default observer, so subclasses can report progress even when no listener was
	 * ever set.
	 */
	private TaskObserver observer = new TaskObserver();
	
	public abstract User getUser();
	
	public abstract VolumeDescriptor[] getVolumeDescriptors() throws CommunicationException;
	
	public abstract Volume getVolume(VolumeDescriptor volumeDescriptor) throws CommunicationException;
	
	public abstract Stream[] getStreams(Volume volume, SubElement[] subElements) throws CommunicationException;
	
	public abstract Map<Metadata, List<Warning>> getWarnings(List<Metadata> metadataList) throws CommunicationException;
	
	public abstract void upload(BookFile bookFile, BaseWorker worker) throws CancelUploadException, CommunicationException;

	public void setProgressionListener(TaskObserver observer) {
		this.observer = observer;
	}
	
	protected void initProgression(int max, int start, String description, boolean partialHint){
		this.observer.initialize(max, start, description, partialHint);
	}
	
	protected void reportProgression(int percentageProgression, String description) {
		this.observer.reportProgression(percentageProgression, description);
	}

}
