/*
 * Signals an interrupted upload and records whether the file had already been fully sent when the
 * cancel arrived.
 */
package it.solvario.jmuc.comm;

class CancelUploadException extends Exception {
    final boolean fileSentCompleted;

    CancelUploadException(boolean pFileSentCompleted) {
        fileSentCompleted = pFileSentCompleted;
    }

    public boolean isFileSentCompleted() {
        return fileSentCompleted;
    }
}
