package it.solvario.jmuc.util.multithread;

/**
 * isWorking is the value the controller polls. As soon as it returns false, the dialog is closed.
 */
public interface IWorker {

	public abstract void go();
	
	public abstract boolean isWorking();
	
	/**
	 * @return <code>true</code> se l'eleborazione e' finita
	 */
	public abstract boolean isDone();



}
