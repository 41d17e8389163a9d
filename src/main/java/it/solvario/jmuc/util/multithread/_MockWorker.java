package it.solvario.jmuc.util.multithread;

/**
 * Just for testing: a worker whose go() runs a Task on a SwingWorker.
 */
public class _MockWorker extends BaseWorker {

	private static final int ITEMS_TO_PROCESS = 10;

	private static final long ELABORATION_TIME = 200;

	private boolean taskStarted = false;

	public _MockWorker(TaskObserver observer) {
		super(observer);
	}

	void setTaskStarted(boolean taskStarted) {
		this.taskStarted = taskStarted;
	}

	public void go() {
		new SwingWorker() {
			public Object construct() {
				setDone(false);
				setCanceled(false);
				return new Task(_MockWorker.this, ITEMS_TO_PROCESS, ELABORATION_TIME);
			}
		}.start();
	}
}
