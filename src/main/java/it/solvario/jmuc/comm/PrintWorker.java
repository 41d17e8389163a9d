/*
 * _MockWorker built with a PrintObserver, which prints every report it receives to standard
 * output.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.util.multithread._MockWorker;

class PrintWorker extends _MockWorker {

    public PrintWorker() {
        super(new PrintObserver());
    }
}
