package it.solvario.jmuc.util.multithread;

/**
 * Just for testing ProgressBarDialog
 *
 */
class Task{
	
	/**
	 * Just for testing. Writes progressions on the worker's TaskObserver and
	 * checks if the process has been canceled.
	 * @param aWorker
	 * @param itemsToProcess
	 * @param elaborationTime
	 */
	Task(_MockWorker aWorker, int itemsToProcess, long elaborationTime) {
		// Runs the whole job inside the constructor, on the calling thread.
		aWorker.setTaskStarted(true);
		TaskObserver teller = aWorker.getProgression();
		// A value of -1 keeps the bars indeterminate until the first report.
		teller.initialize(itemsToProcess, -1, "prova", true);
		try {
			// Reports steps 0 through itemsToProcess inclusive, so the last value equals the
			// length. Cancellation is checked before each step.
			for (int i = 0; (!aWorker.isCanceled()) && (i <= itemsToProcess); i++) {
				Thread.sleep(elaborationTime);
				teller.reportProgression(i, "test funzionamento normale ... " + i);
			} ;

			aWorker.setDone(true);

		} catch (InterruptedException e) {
			aWorker.setDoneForException(e);
		}
	}
	public Task(_MockWorker aWorker, Exception exception, int itemsToProcess, long elaborationTime) {
		aWorker.setTaskStarted(true);
		TaskObserver teller = aWorker.getProgression();
		teller.initialize(itemsToProcess, -1, "prova", true);
		try {
			// Ignores cancellation and always ends with the given exception.
			for (int i = 0; i <= itemsToProcess; i++) {
				Thread.sleep(elaborationTime);
				teller.reportProgression(i,
					"al " + itemsToProcess + "lancio un'eccezione. Contatore a " + i);
			} ;
			aWorker.setDoneForException(exception);

		} catch (InterruptedException e) {
			aWorker.setDoneForException(e);
		}
	}
}
