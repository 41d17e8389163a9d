/*
 * Summary of a volume, identified by its server id. Two descriptors are equal when the ids match,
 * whatever the other fields hold.
 */
package it.solvario.jmuc.business;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Descrizione di un volume: nome, autori, ISBN, etc.
 *
 */
public class VolumeDescriptor extends AbstractVolume {
  /**
   * Placeholder with id -1 that prints as empty text. Volume.NULL is built from it.
   */
  public final static VolumeDescriptor NULL = new VolumeDescriptor(-1, "", "", "", new GregorianCalendar(0,0,0)) {
    public String toString() {
      return "";
    }
  };
 
  public VolumeDescriptor(int id, String isbn, String title, String authors, Calendar date) {
    super(id, isbn, title, authors, date);
  }

  public boolean equals(Object obj)
  {
    if(! (obj instanceof VolumeDescriptor))
      return false;

    VolumeDescriptor other = (VolumeDescriptor) obj;
    return other.serverId == serverId;
  }
 
}
