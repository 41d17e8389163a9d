/*
 * Server used while no connection is set, both initially and after DataSource.logout. getUser
 * returns null, and every other method throws a RuntimeException with an Italian "not connected"
 * message, so the return statements after throwException never run.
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
import it.solvario.jmuc.util.multithread.BaseWorker;

import java.util.List;
import java.util.Map;

class NullServer extends Server {
    @Override
    public User getUser() {
        return null;
    }

    @Override
    public VolumeDescriptor[] getVolumeDescriptors() {
        throwException();
        // Java requires this return because it cannot tell that throwException never returns
        // normally.
        return null;
    }

    @Override
    public Stream[] getStreams(Volume pVolume, SubElement[] pSubElements) {
        throwException();
        return null;
    }

    @Override
    public void upload(BookFile pBook, BaseWorker pBaseWorker) {
        throwException();
    }

    /**
     * The ping tasks call RemoteServer's static methods directly rather than this method, which
     * throws like the others.
     */
    public boolean pingSOAP(String URLofRemotePegasoServer) {
        throwException();
        return false;
    }

    public void pingHTTP(String URLofRemotePegaso) {
        throwException();
    }

    @Override
    public Volume getVolume(VolumeDescriptor pVolumeDescriptor) {
        throwException();
        return null;
    }

    @Override
    public Map<Metadata, List<Warning>> getWarnings(List<Metadata> pMetadataList) {
        throwException();
        return null;
    }

    private void throwException() {
        // The exception is unchecked, so no throws clause is needed. Because it is not a
        // CommunicationException, DataSource prefixes its message with GENERIC_COMMS_ERROR when
        // reporting it.
        throw new RuntimeException("Il sistema non è collegato ad un server");
    }
}
