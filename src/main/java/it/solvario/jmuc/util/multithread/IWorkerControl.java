package it.solvario.jmuc.util.multithread;

/**
 * This is the reading side. CommandTaskControl polls isWorking, reads the progression and the
 * exception, and calls stop from the cancel button.
 */
public interface IWorkerControl extends IWorker {

	/**
	 * Restituisce lo stato di avanzamento per gli osservatori
	 */
	public abstract TaskObserver getProgression();

	/**
	 * @return restituisce un'eventuale Exception verificasi nell'elaborazione
	 */
	public abstract Exception getExceptionOccurred();
	
	public abstract void stop();
	

}
