/*
 * Error description whose heading always reports a failed server-side file send.
 */
package it.solvario.jmuc.comm;

class FileSendErrorDesc extends ErrorDesc {
    public FileSendErrorDesc(int pCode, String pDesc) {
        super(pCode, "Errore interno del server. Fallito l'invio del/dei file", pDesc);
    }
}
