/*
 * Static entry point through which callers reach the connected server. It keeps one shared Server
 * and one shared error manager. The server starts as a NullServer, and logout and reset put one
 * back. Data requests run on the calling thread, and a failure is logged and passed to the error
 * manager while null is returned. Pings and multi-file uploads are handed to CommandTaskControl as
 * workers.
 */
package it.solvario.jmuc.comm;

import it.solvario.jmuc.business.BookFile;
import it.solvario.jmuc.business.Metadata;
import it.solvario.jmuc.business.Stream;
import it.solvario.jmuc.business.SubElement;
import it.solvario.jmuc.business.User;
import it.solvario.jmuc.business.Volume;
import it.solvario.jmuc.business.VolumeDescriptor;
import it.solvario.jmuc.business.Warning;
import it.solvario.jmuc.util.IErrorMng;
import it.solvario.jmuc.util.SysoutErrorMng;
import it.solvario.jmuc.util.multithread.BaseWorker;
import it.solvario.jmuc.util.multithread.CommandTaskControl;

import java.util.List;
import java.util.Map;

import org.apache.axis.components.logger.LogFactory;
import org.apache.commons.logging.Log;

public class DataSource {

    /**
     * Prefix for messages of exceptions that are not CommunicationException, so raw exception text
     * gets a heading in the report.
     */
    private static final String GENERIC_COMMS_ERROR = "Errore di comunicazione:<p>";
    private static final String DATA_UPLOAD_FAILED = "Invio dei file al server fallito";
    private static final String DATA_DOWNLOAD_FAILED = "Scaricamento dei dati dal server fallito";

    private static IErrorMng errorMng = new SysoutErrorMng();
    /**
     * Starting with NullServer means calls made before setServer fail with its "not connected"
     * RuntimeException, which the wrappers below then report.
     */
    private static Server server = new NullServer();
    private static Log logger = LogFactory.getLog(DataSource.class.getName());

    static Server getServer() {
        return server;
    }

    public static void setServer(Server pServer) {
        server = pServer;
    }

    static IErrorMng getErrorMng() {
        return errorMng;
    }

    public static void setErrorMng(IErrorMng pErrorMng) {
        errorMng = pErrorMng;
    }

    /**
     * Drops the server first, then restores a new SysoutErrorMng, the same kind installed at class
     * load.
     */
    public static void reset() {
        DataSource.logout();
        errorMng = new SysoutErrorMng();
    }

    public static void logout() {
        // Later data calls reach the NullServer and are reported as errors, and getLoggedUser
        // returns null.
        server = new NullServer();
    }

    public static User getLoggedUser() {
        return server.getUser();
    }

    public static void pingByHttpPost(String pAddress) {
        // The ping itself runs in a PingWorker. CommandTaskControl receives the worker together
        // with a title, a progress message and the current error manager, and nothing is returned
        // here.
        CommandTaskControl.run(PingWorker.createHttpPingWorker(pAddress),
                "verifica indirizzo del server HTTP",
                "Connessione al server in corso",
                getErrorMng());
    }

    public static void pingByRpcSoap(String pAddress) {
        CommandTaskControl.run(PingWorker.createSoapPingWorker(pAddress),
                "verifica indirizzo del server SOAP",
                "Connessione al server in corso",
                getErrorMng());
    }

    public static VolumeDescriptor[] getVolumeDescriptors() {
        VolumeDescriptor[] ret = null;
        try {
            // Any exception, including the NullServer's RuntimeException, is reported and null is
            // returned, so callers must check for null.
            ret = getServer().getVolumeDescriptors();

        } catch (Exception e) {
            invokeErrorMng(DATA_DOWNLOAD_FAILED, e);
        }
        return ret;
    }

    public static Volume getVolume(VolumeDescriptor pVolumeDescriptor) {
        Volume ret = null;
        try {
            ret = getServer().getVolume(pVolumeDescriptor);

        } catch (Exception e) {
            invokeErrorMng(DATA_DOWNLOAD_FAILED, e);
        }
        return ret;
    }

    public static Stream[] getStreams(Volume pVolume, SubElement[] pSubElements) {
        Stream[] ret = null;
        try {
            ret = getServer().getStreams(pVolume, pSubElements);

        } catch (Exception e) {
            invokeErrorMng(DATA_DOWNLOAD_FAILED, e);
        }
        return ret;
    }

    public static void upload(BookFile pBook, BaseWorker pBaseWorker) {
        try {
            // The upload runs on the calling thread. Only these two exceptions are caught, so a
            // RuntimeException such as the NullServer's reaches the caller. A cancel is reported
            // as an error with a fixed title.
            getServer().upload(pBook, pBaseWorker);

        } catch (CommunicationException ce) {
            invokeErrorMng(DATA_UPLOAD_FAILED, ce);

        } catch (CancelUploadException cue) {
            invokeErrorMng("UPLOAD STATICO INTERROTTO", cue);
        }
    }

    public static void upload(List<BookFile> pToBeSendBookList, List<BookFile> pSentBookList, Runnable pOnSuccessRunnable) {
        // A FileSenderWorker sends the whole list, and HttpPostTask appends each book it sends to
        // pSentBookList. pOnSuccessRunnable is passed on to CommandTaskControl.
        CommandTaskControl.runTheTask(FileSenderWorker.create(getServer(), pToBeSendBookList, pSentBookList),
                pOnSuccessRunnable,
                getErrorMng(),
                "Invio dei file",
                "Invio dei file al server");
    }

    private static void invokeErrorMng(String pTitle, Throwable pErrorDesc) {
        logger.error(pTitle, pErrorDesc);
        // CommunicationException messages are already localized, so only other exceptions get
        // GENERIC_COMMS_ERROR in front. For example, the NullServer's text becomes "Errore di
        // comunicazione:<p>Il sistema non è collegato ad un server".
        errorMng.reportError(pTitle, pErrorDesc instanceof CommunicationException ? pErrorDesc.getMessage() :
                GENERIC_COMMS_ERROR + pErrorDesc.getMessage());
    }

    public static Map<Metadata, List<Warning>> getWarnings(List<Metadata> pMetadataList) {
        Map<Metadata, List<Warning>> ret = null;
        try {
            ret = getServer().getWarnings(pMetadataList);

        } catch (Exception e) {
            invokeErrorMng(DATA_DOWNLOAD_FAILED, e);
        }
        return ret;
    }

}
