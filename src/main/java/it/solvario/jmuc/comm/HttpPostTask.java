/*
 * Uploads each book in turn inside the constructor. It reports progress on the worker's observer
 * and appends each sent book to the sent list.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.util.multithread.TaskObserver;

import java.util.Iterator;
import java.util.List;

class HttpPostTask {
    HttpPostTask(FileSenderWorker pWorker, Server pServer, List<BookFile> pBookList, List<BookFile> pBookSentList) {
        TaskObserver progression = pWorker.getProgression();
        progression.initialize(pBookList.size(), 0, "", true);
        int index = 0;
        try {
            // The cancel flag is checked before each book, so a cancel takes effect only after the
            // current upload returns.
            for (Iterator<BookFile> it = pBookList.iterator(); !pWorker.isCanceled() && it.hasNext(); ) {
                BookFile book = it.next();
                progression.reportProgression(index, "invio di " + book.getName() + "  (" + book.getLength() +")");
                try {
                    pServer.upload(book, pWorker);

                }catch (CancelUploadException ce) {
                    // A cancelled upload still counts as sent if the file had fully arrived; in
                    // either case the loop stops.
                    if (ce.isFileSentCompleted()) {
                        pBookSentList.add(book);
                        index++;
                    }
                    break;
                }
                pBookSentList.add(book);
                index++;
            }
            // Also reached after a cancel, so done is set even when not every book was sent.
            pWorker.setDone(true);
        } catch (Exception ex) {
            // Any other exception ends the loop and is handed to the worker in place of done.
            pWorker.setDoneForException(ex);
        }
    }
}
