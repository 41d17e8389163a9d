/*
 * Runs one SOAP ping inside its constructor. A true reply reports full progress and done. A false
 * reply ends the worker with a CommunicationException. Thrown exceptions are passed on unchanged.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.multithread.IWorkerWriter;
import it.solvario.jmuc.util.multithread.TaskObserver;

class PingSoapTask {
    PingSoapTask(IWorkerWriter pWorker, String pAddress) {
        TaskObserver progression = pWorker.getProgression();
        progression.initialize(1, -1, "Connessione al server in corso", true);
        try {
            if (RemoteServer.pingSOAP(pAddress)) {
                progression.reportProgression(1.0F);
                pWorker.setDone(true);
            } else
                pWorker.setDoneForException(new CommunicationException("Il server <B>NON</B> risulta attivo"));
        }catch (Exception ce) {
            pWorker.setDoneForException(ce);
        }

    }
}
