package it.solvario.jmuc.util.multithread;

/**
 * Runs construct() on a background thread of its own, so the event dispatch thread stays free.
 */
public abstract class SwingWorker {

	/**
	 * The work to do in the background; its result is not kept.
	 */
	public abstract Object construct();

	public void start() {
		new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}).start();
	}
}
