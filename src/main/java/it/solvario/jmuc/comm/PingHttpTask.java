/*
 * Runs one HTTP ping inside its constructor. On success it reports full progress and marks the
 * worker done; otherwise it hands the exception to the worker.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.multithread.IWorkerWriter;
import it.solvario.jmuc.util.multithread.TaskObserver;

class PingHttpTask {
    PingHttpTask(IWorkerWriter pWorker, String pAddress) {
        TaskObserver progression = pWorker.getProgression();
        progression.initialize(1, -1, "Connessione al server in corso", true);
        try {
            RemoteServer.pingHTTP(pAddress);
            // 1.0F marks the single step as complete before done is set.
            progression.reportProgression(1.0F);
            pWorker.setDone(true);
        }catch (Exception ce) {
            pWorker.setDoneForException(ce);
        }

    }
}
