/*
 * Background worker that uploads a list of books to one server. go starts a SwingWorker whose
 * construct clears the done and cancel flags. It then builds an HttpPostTask, whose constructor
 * performs the whole upload and reports progress and completion back through this worker.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.util.multithread.BaseWorker;
import it.solvario.jmuc.util.multithread.SwingWorker;

import java.util.List;

public class FileSenderWorker extends BaseWorker {
    private final Server server;
    private final List<BookFile> bookList;
    private final List<BookFile> bookSentList;

    public static FileSenderWorker create(Server pServer, List<BookFile> pBookList, List<BookFile> pBookSentList) {
        return new FileSenderWorker(pServer, pBookList, pBookSentList);
    }

    FileSenderWorker(Server pServer, List<BookFile> pBookList, List<BookFile> pBookSentList) {
        server = pServer;
        bookList = pBookList;
        bookSentList = pBookSentList;
    }

    public void go() {
        new SwingWorker() {
            public Object construct() {
                // The flags are cleared before the task starts, so a reused worker does not see an
                // old cancel and stop at once.
                setDone(false);
                setCanceled(false);
                return new HttpPostTask(FileSenderWorker.this, server, bookList, bookSentList);
            }
        }.start();

    }
}
