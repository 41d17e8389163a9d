package it.solvario.jmuc.util.multithread;

/**
 * il concetto sta nel fatto che si vuole tenere separato il pezzo che scrive
 * dal pezzo che controlla lo stato.
 */
public interface IWorkerWriter extends IWorker {
		
	/**
	 * This is the writing side, used by the task code. It reports on the progression and ends with
	 * setDone or setDoneForException.
	 */
	public abstract TaskObserver getProgression();

	public abstract void setDoneForException(Exception e);

	public abstract void setDone(boolean b);

}
