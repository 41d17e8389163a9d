/*
 * Turns communication failures into Italian user messages formatted with HTML tags. A static table
 * maps known HTTP and repository-specific codes to descriptions. Any other code falls back to a
 * generic text chosen by its hundreds digit, with the code appended. Constructors take a plain
 * message, an HTTP code or a cause. An Axis fault is checked for an unreachable-host error or a
 * code in parentheses before the table is consulted.
 */
package it.solvario.jmuc.comm;

import java.rmi.RemoteException;

import org.apache.axis.AxisFault;

public class CommunicationException extends Exception {

    /**
     * Message texts embed HTML tags such as <p> and <ol>, and the code-based messages join their
     * parts with <p> as well.
     */
    static final String SERVER_NOT_FOUND = "Server non trovato.<p>" +
            "Controllare che:<ol><li>l'indirizzo sia corretto</li>" +
            "<li>la connessione internet sia funzionante</li></ol>";
    static final String GENERIC_COMMS_ERROR = "Errore di comunicazione:<p>";
    static final String UNKOWN_HTTP_ERROR = "unkown http error";
    static final String PROTOCOL_ERROR = "Protocol error";
    static final String CONTENT_ERROR = "Content Error";
    static final String REDIRECTION_ERROR = "Indirizzo non valido.<p>Il server dichiara che l'indirizzo utilizzato non e' piu' valido.<p>";
    static final String REQUEST_ERROR = "Indirizzo non corretto.<p>Il server contattato risponde che non ha l'operazione richiesta.<p>";
    static final String INTERNAL_SERVER_ERROR = "Il server dichiara un errore interno<p>Il server contattato e' impossibilitato a compiere l'azione richiesta per un suo problema.<p>";
    /**
     * Filled once by the static block below. A code put twice keeps only the last entry, because
     * put delegates to HashMap.put with the code as key.
     */
    static final ErrorsDescHashtable KNOWN_ERRORS = new ErrorsDescHashtable();
    /**
     * Indexed by code / 100, so position 3 serves 3xx codes, position 4 serves 4xx and position 5
     * serves 5xx; assigned in the static block.
     */
    static String[] httpErrorCodeDescription;

    static {
        // Entries are typed by range: 400-426 as RequestErrorDesc, 500-505 as ServerErrorDesc and
        // 526-551 as FileSendErrorDesc, and each entry's getMess builds the final text.
        KNOWN_ERRORS.put(new RequestErrorDesc(400, "Indirizzo non corretto: errore di sintassi"));
        KNOWN_ERRORS.put(new RequestErrorDesc(401, "Errore di autenticazione. L'operazione richiesta non può essere soddisfatta"));
        KNOWN_ERRORS.put(new RequestErrorDesc(403, "Errore di accesso: il file inviato è probabilmnete troppo grande."));
        KNOWN_ERRORS.put(new RequestErrorDesc(404, "Indirizzo non corretto: il server non possiede la pagina richiesta"));
        KNOWN_ERRORS.put(new RequestErrorDesc(408, "Tempo della richiesta scaduto (timeout): Pegaso non ha inviato la richiesta in tempo utile."));
        KNOWN_ERRORS.put(new RequestErrorDesc(413, "Le dimensioni della richiesta al server superano il limite."));
        KNOWN_ERRORS.put(new RequestErrorDesc(414, "Indirizzo errato: le dimensioni dell'indirizzo superano le capacità di interpretazione del server."));
        KNOWN_ERRORS.put(new RequestErrorDesc(415, "Indirizzo errato: l'indirizzo contiene riferimenti a tipi di oggetto che il server non conosce."));


        // These 4xx codes carry upload-specific texts rather than the standard HTTP meanings of
        // the same numbers.
        KNOWN_ERRORS.put(new RequestErrorDesc(421, "Il file inviato è di dimensione troppo grande per il repository."));
        KNOWN_ERRORS.put(new RequestErrorDesc(422, "Il file inviato è di dimensione troppo grande per provenire da Pegaso."));
        KNOWN_ERRORS.put(new RequestErrorDesc(423, "Il file è stato inviato solo parzialmente."));
        KNOWN_ERRORS.put(new RequestErrorDesc(424, "Non è stato inviato alcun file."));
        KNOWN_ERRORS.put(new RequestErrorDesc(426, "Il formato MIME del file inviato non è corretto."));

        KNOWN_ERRORS.put(new ServerErrorDesc(500, "Non è stato possibile portare a termine l'operazione a causa di un problema sul repository"));
        KNOWN_ERRORS.put(new ServerErrorDesc(501, "Il server non ha la funzione richiesta. Verificare l'indirizzo."));
        KNOWN_ERRORS.put(new ServerErrorDesc(503, "Server temporaneamente non disponibile per manutenzione. Riprovare più tardi."));
        KNOWN_ERRORS.put(new ServerErrorDesc(505, "Versione del protocollo HTTP non supportata. Verificare l'indirizzo."));

        // Codes from 526 up are outside the standard HTTP set; as FileSendErrorDesc entries, their
        // message heading reports a failed file send.
        KNOWN_ERRORS.put(new FileSendErrorDesc(526, "Manca la cartella temporanea per registrate il file inviato."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(527, "Non è stato possibile creare il file temporaneo sul repository."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(531, "Non è stato possibile creare la cartella di lavoro temporanea."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(532, "Non è stato possibile spostare il file inviato nella cartella di lavoro temporanea."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(533, "Impossibile scompattare il file inviato."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(534, "Il file di metadati non è valido."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(535, "L'elemento specificato non esiste."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(536, "Lo stream che si vuole aggiornare non appartiene alla stampa specificata."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(537, "Impossibile creare un nuovo stream."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(538, "Un file con lo stesso nome esiste già."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(539, "Impossibile inviare il file specificato sul repository."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(540, "Il nome del file non soddisfa i requisiti richiesti."));
        KNOWN_ERRORS.put(new FileSendErrorDesc(541, "il file XML non è valido"));


        KNOWN_ERRORS.put(new FileSendErrorDesc(550, "Non si hanno i privilegi necessari per inviare un nuovo file"));
        KNOWN_ERRORS.put(new FileSendErrorDesc(551, "Non si hanno i privilegi necessari per aggiornare un file esistente."));

        // Order matters: the position equals the hundreds digit, so index 0 is the unknown case
        // and index 5 is INTERNAL_SERVER_ERROR.
        httpErrorCodeDescription = new String[]
                {
                        UNKOWN_HTTP_ERROR,
                        PROTOCOL_ERROR,
                        CONTENT_ERROR,
                        REDIRECTION_ERROR,
                        REQUEST_ERROR,
                        INTERNAL_SERVER_ERROR
                };
    }

    public CommunicationException(String pMessage) {
        super(pMessage);
    }

    public CommunicationException(String pMessage, Throwable pCause) {
        super(pMessage, pCause);
    }

    public CommunicationException(Throwable pCause) {
        // AxisFault is tested first because it is itself a RemoteException and would otherwise
        // take the generic branch. Other remote exceptions get GENERIC_COMMS_ERROR in front, and
        // any other cause keeps its own message, which may be null.
        super(pCause instanceof AxisFault ? getLocalMessage((AxisFault) pCause) :
                pCause instanceof RemoteException ? GENERIC_COMMS_ERROR + pCause.getMessage() : pCause.getMessage(), pCause);
    }

    public CommunicationException(int pHttpErrorCode) {
        // No cause is attached; the text comes from the table or from the hundreds-digit fallback.
        super(getLocalMessage(pHttpErrorCode));
    }

    public CommunicationException(int pHttpErrorCode, Throwable pCause) {
        super(getLocalMessage(pHttpErrorCode), pCause);
    }


    private static String getLocalMessage(AxisFault pfault) {
        String causeMess = pfault.getFaultReason();
        String message;

        // A reason that begins with the name of an unknown-host or refused-connection exception is
        // reported as SERVER_NOT_FOUND, which asks the user to check the address and the
        // connection.
        if (causeMess.startsWith("java.net.UnknownHostException") || causeMess.startsWith("java.net.ConnectException")) {
            message = SERVER_NOT_FOUND;
        } else
        if (causeMess.charAt(0) == '(') {
            // the fault reason starts with the HTTP code in parentheses
            int nextPar = causeMess.indexOf(')');
            // The text between '(' and the first ')' is read as the code, e.g. "(404)Not Found"
            // gives 404 and the 404 table message. A missing ')' or a non-numeric code throws an
            // unchecked exception out of the constructor.
            int errCode = Integer.parseInt(causeMess.substring(1, nextPar));
            message = getLocalMessage(errCode);
        } else
            message = GENERIC_COMMS_ERROR + causeMess;

        return message;
    }

    private static String getLocalMessage(int pHttpErrorCode) {

        // A listed code returns its description as is, since getMess already includes the code.
        ErrorDesc desc = KNOWN_ERRORS.get(pHttpErrorCode);
        if (desc != null)
            return desc.getMess();

        String mess;
        // Integer division picks the class: 302 / 100 = 3 selects REDIRECTION_ERROR, while 650
        // gives 6, past the six-entry array, and -150 gives -1, so both of those use
        // UNKOWN_HTTP_ERROR.
        int indexInHttpErrorCodeDescription = pHttpErrorCode / 100;
        if (indexInHttpErrorCodeDescription < 0 || indexInHttpErrorCodeDescription >= httpErrorCodeDescription.length)
            mess = UNKOWN_HTTP_ERROR;
        else
            mess = httpErrorCodeDescription[indexInHttpErrorCodeDescription];

        // The code is always appended here, e.g. an unlisted 418 yields REQUEST_ERROR followed by
        // "<p>(Codice HTTP = 418)".
        return mess + "<p>" + "(Codice HTTP = " + pHttpErrorCode + ")";
    }

}
