/*
 * Holds the state shared by a task and whoever watches it: a progress observer, done and canceled
 * flags, and any exception raised. Subclasses supply go(), and a worker counts as working until
 * stop() cancels it or it is marked done.
 */
package it.solvario.jmuc.util.multithread;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public abstract class BaseWorker implements IWorkerWriter, IWorkerControl {

	protected Log logger = LogFactory.getLog(getClass().getName());

	final TaskObserver progression;

	public BaseWorker() {
		progression = new TaskObserver();
	}

	public BaseWorker(final TaskObserver observer) {
		progression = observer;
	}

	public abstract void go();

	private boolean done = false;

	private boolean canceled = false;

	Exception exception = null;

	/**
	 * Tells the worker to stop.
	 */
	public void stop() {
		canceled = true;
		progression.setMessage("");
	}

	public boolean isDone() {
		return done;
	}

	public void setDone(final boolean done) {
		this.done = done;
	}

	public boolean isCanceled() {
		return canceled;
	}

	public void setCanceled(final boolean canceled) {
		this.canceled = canceled;
	}

	public void setDoneForException(final Exception e) {
		exception = e;
		// Storing the exception also ends the work, so a failed task is no longer working.
		done = true;
	}

	public boolean isWorking() {
		// Either flag alone ends the work.
		return !canceled && !done;
	}

	public TaskObserver getProgression() {
		return progression;
	}

	public Exception getExceptionOccurred() {
		return exception;
	}

}
