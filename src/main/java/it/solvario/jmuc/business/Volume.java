package it.solvario.jmuc.business;

/**
 * Volume del database.
 *
 */

public class Volume extends AbstractVolume
{
  public final static Volume NULL = new Volume(VolumeDescriptor.NULL, new Element[] { Element.NULL } ) {
    public String toString() {
      return "";
    }
  };

  public final Element[] elements;

  /**
   * Il tag del volume nel descrittore XML è id_print, non id_book.
   */
  public Volume(VolumeDescriptor descriptor, Element[] elements)
  {
    super(descriptor.serverId, descriptor.isbn, descriptor.name, descriptor.authors, descriptor.creationDate);
    this.elements = new Element[elements.length];
    System.arraycopy(elements, 0, this.elements, 0, elements.length);
  }
}
