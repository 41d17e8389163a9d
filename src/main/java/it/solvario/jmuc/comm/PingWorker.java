/*
 * Background worker that checks a server address by HTTP or by SOAP, a choice fixed by the factory
 * method used. go starts a SwingWorker whose construct clears the done and cancel flags and builds
 * the matching ping task. That task's constructor performs the ping and sets the outcome on this
 * worker.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.multithread.BaseWorker;
import it.solvario.jmuc.util.multithread.SwingWorker;

public class PingWorker extends BaseWorker{
    private final String address;
    private final boolean http;

    public static PingWorker createHttpPingWorker(String pAddress) {
        return new PingWorker(pAddress, true);
    }
    public static PingWorker createSoapPingWorker(String pAddress) {
        return new PingWorker(pAddress, false);
    }

    PingWorker(String pAddress, boolean pHttp) {
        address = pAddress;
        http = pHttp;
    }

    public void go() {
        new SwingWorker() {
            public Object construct() {
                setDone(false);
                setCanceled(false);
                if (http)
                    return new PingHttpTask(PingWorker.this, address);
                else
                    return new PingSoapTask(PingWorker.this, address);
            }
        }.start();

    }
}
