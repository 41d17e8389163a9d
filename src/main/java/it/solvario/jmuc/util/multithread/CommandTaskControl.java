package it.solvario.jmuc.util.multithread;

import it.solvario.jmuc.util.IErrorMng;
import it.solvario.jmuc.util.SystemClock;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

/**
 * <pre>
 *
 * Classe per attivare ed eseguire un task. 
 * Ogni 100msec un Timer controlla l'avanzamento del task
 * ed aggiorna il dialog. 
 * Quando il task ha finito il dialog viene chiuso, viene segnalata
 * un'eventuale eccezione ed eseguito l'eventuale Runnable finale.
 * </pre>
 */
public class CommandTaskControl implements ActionListener {

	static Log logger = LogFactory.getLog(CommandTaskControl.class.getName());

	/**
	 * The wait timeout (timeout), in msec.
	 */
	public final static int DEFAULT_TIMEOUT = 30000;

	private static int timeout = DEFAULT_TIMEOUT;

	static final int MSEC_POLL_TASK_EXECUTION_ELAPSED = 69;

	static final int MSEC_ACTIVATION_INTERVAL = 100;

	final IWorkerControl worker;

	final Timer timer;

	final TaskObserver progression;

	final IErrorMng errorMng;

	final Runnable runnableToBeExecutedAtTheEndOfThTask;

	ProgressBarDialog dialog;

	boolean haveToInitializeTheDialog = true;

	private String dialogPrompt;

	private IProgressBarPromptWriter progressBarPromptWriter = null;

	// Set by the timer on the event dispatch thread and polled by runAndWait from another thread.
	volatile boolean finished = false;

	public static void runTheTask(final IWorkerControl task,
			final Runnable runnableToBeExecutedAtTheEndOfThTask,
			final IErrorMng errorMngToBeExecutedAtTheEndOfThTask,
			final String promptContent, final String dialogPrompt) {
		run(task, new CommandTaskControl(task, runnableToBeExecutedAtTheEndOfThTask,
				errorMngToBeExecutedAtTheEndOfThTask, promptContent, dialogPrompt));
	}

	public static void run(final IWorkerControl task, final String internalTitle,
			final String internalDescription, final IErrorMng errorMng) {
		run(task, new CommandTaskControl(task, internalTitle, internalDescription,
				errorMng));
	}

	/**
	 * lancia il task e attiva il controller sul thread della grafica
	 */
	protected static void run(final IWorkerControl task,
			final CommandTaskControl taskController) {
		// go and activate both run on the event dispatch thread, in this order. The timer and the
		// modal dialog start only after go has returned.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				task.go();
				// The dialog is modal, so setVisible blocks here until dispose. Timer events are
				// still dispatched meanwhile.
				taskController.activate();
			}
		});
	}

	/**
	 * Sets the wait timeout (timeout) to millisec.
	 * 
	 * @param millisec
	 */
	public static void setTimeout(final int millisec) {
		timeout = millisec;
	}

	public static int getTimeout() {
		return timeout;
	}

	/**
	 * Activates the thread so as to perform the task and waits for its
	 * completion within timeout.
	 * 
	 * @param task
	 *            the task
	 * @param internalTitle
	 *            the internal title
	 * @param internalDescription
	 *            the internal description
	 */
	public static void runTheTaskAndWaitTheTermination(final IWorkerControl task,
			final String internalTitle, final String internalDescription)
			throws Throwable {
		runAndWait(task, new CommandTaskControl(task, internalTitle,
				internalDescription));
	}

	/**
	 * Activates the task and waits up to timeout for its completion.
	 * 
	 * @param aTask
	 *            the task
	 * @param taskController
	 *            the task controller
	 * @exception Throwable
	 *                either the exception thrown by the task or a
	 *                TimeoutException
	 */
	static void runAndWait(final IWorkerControl aTask,
			final CommandTaskControl taskController) throws Throwable {
		// Polls from the calling thread. On the event dispatch thread the sleeps would block the
		// timer that sets finished. Only sleep time is counted: with 30000 ms the loop runs at
		// most 435 times (435 x 69 = 30015).
		long elapsed = 0L;
		boolean interrupted = false;
		run(aTask, taskController);
		while (!taskController.isFinished() && elapsed < timeout) {
			try {
				Thread.sleep(MSEC_POLL_TASK_EXECUTION_ELAPSED);
			} catch (InterruptedException e) {
				// An interruption is logged and the wait goes on, with elapsed still growing by a
				// full step. The thread's interrupt status is restored once the wait is over.
				logger.error("task interrotto", e);
				interrupted = true;
			}
			elapsed += MSEC_POLL_TASK_EXECUTION_ELAPSED;
		}
		if (interrupted) {
			Thread.currentThread().interrupt();
		}
		// Timeout is decided by the worker's state, not by finished. A worker that has ended just
		// before the timer closed the dialog raises no TimeoutException.
		if (taskController.worker.isWorking()) {
			CommandTaskControl.logger.error("TIME OUT");
			throw new TimeoutException("TIME OUT");
		} else if (taskController.worker.getExceptionOccurred() != null) {
			throw taskController.worker.getExceptionOccurred();
		}
	}

	protected CommandTaskControl(final IWorkerControl task,
			final String internalTitle, final String internalDescription,
			final boolean showCancelButton,
			final boolean showPartialProgressBarVisible,
			final Runnable runnableToBeExecutedAtTheEndOfThTask,
			final IErrorMng errorMng) {
		worker = task;
		ActionListener cancelButtonAction = null;
		// Without a cancel button the dialog receives a null action and adds no button.
		if (showCancelButton) {
			cancelButtonAction = new ActionListener() {
				public void actionPerformed(final ActionEvent arg0) {
					worker.stop();
				}
			};
		}
		progression = task.getProgression();
		this.runnableToBeExecutedAtTheEndOfThTask = runnableToBeExecutedAtTheEndOfThTask;
		this.errorMng = errorMng;

		dialog = new ProgressBarDialog(null, cancelButtonAction,
				new SystemClock(), showPartialProgressBarVisible);
		dialog.setTitle(internalTitle);
		// progressBarPromptWriter is still null here, so the main bar keeps its default percentage
		// writer. A writer set later takes effect only when actionPerformed re-initializes the
		// dialog.
		setDialogPrompt(internalDescription);
		dialog.initDialog(progression, internalDescription,
				progressBarPromptWriter);

		// Created here but started only in activate. It fires every 100 ms on the event dispatch
		// thread.
		timer = new Timer(MSEC_ACTIVATION_INTERVAL, this);
	}

	/**
	 * Costruttore con tasto annulla, progressbar parziale e avanzamento
	 * mostrato come rapporto sul massimo.
	 */
	public CommandTaskControl(
			final IWorkerControl task,
			final Runnable runnableToBeExecutedAtTheEndOfThTask,
			final IErrorMng errorMngToBeExecutedAtTheEndOfThTask,
			final String promptContent, final String dialogPrompt) {
		// promptContent becomes the title and the fixed text the first label. dialogPrompt
		// replaces that label at the first tick in which the progression is working.
		this(task, promptContent, "Connessione in corso",
				true,
				true,
				runnableToBeExecutedAtTheEndOfThTask,
				errorMngToBeExecutedAtTheEndOfThTask);
		setProgressBarPromptWriter(ProgressBar.PROGRESSBAR_PROMPT_WRITER_RATIO_ON_MAX);
		setDialogPrompt(dialogPrompt);
	}

	protected CommandTaskControl(final IWorkerControl task,
			final String internalTitle, final String internalDescription,
			final IErrorMng errorMng) {
		this(task, internalTitle, internalDescription, false, false, null,
				errorMng);
	}

	protected CommandTaskControl(final IWorkerControl task,
			final String internalTitle, final String internalDescription) {
		this(task, internalTitle, internalDescription, false, false, null, null);
	}

	private void activate() {
		timer.start();
		dialog.setVisible(true);
	}

	/**
	 * Each tick either closes everything once the worker has stopped, or refreshes the dialog.
	 */
	public void actionPerformed(final ActionEvent evt) {
		if (!worker.isWorking()) {
			if (errorMng != null && worker.getExceptionOccurred() != null) {
				errorMng.reportError(worker.getExceptionOccurred());
			}
			timer.stop();
			// Disposing ends the blocking modal setVisible in activate.
			dialog.dispose();
			if (runnableToBeExecutedAtTheEndOfThTask != null) {
				// Queued, so the final runnable runs after this timer event has completed.
				SwingUtilities.invokeLater(runnableToBeExecutedAtTheEndOfThTask);
			}
			// Set last, so runAndWait sees true only after the error report and dispose.
			finished = true;
		} else {
			// Re-initialized once only, and only when the progression reports working. Until then
			// the construction-time label and length stay.
			if (haveToInitializeTheDialog && progression.isWorking()) {
				dialog.initDialog(progression, dialogPrompt,
						progressBarPromptWriter);
				haveToInitializeTheDialog = false;
			}
			// Errors are printed, not thrown, so the timer keeps ticking. For example, a length of
			// 0 makes ProgressBar.update throw "bad Range" on every tick.
			try {
				dialog.updateTime();

				dialog.updateDialog(progression);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public boolean isControllerRunning() {
		return timer.isRunning();
	}

	/**
	 * @return <code>true</code> quando il task e' terminato e il dialog e' stato chiuso
	 */
	public boolean isFinished() {
		return finished;
	}

	protected void setProgressBarPromptWriter(IProgressBarPromptWriter progressBarPromptWriter) {
		this.progressBarPromptWriter = progressBarPromptWriter;
	}

	protected void setDialogPrompt(final String dialogPrompt) {
		this.dialogPrompt = dialogPrompt;
	}
}
