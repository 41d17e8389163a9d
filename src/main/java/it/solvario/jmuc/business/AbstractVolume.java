/*
 * Shared fields and display text for volumes and volume descriptors. The id goes to the Attribute
 * base with XML tag id_print, and the title becomes its name.
 */
package it.solvario.jmuc.business;

import java.util.Calendar;

/**
 * Classe base per Volume e VolumeDescriptor.
 *
 */
abstract class AbstractVolume extends Attribute
{
  public final String isbn;
  public final String authors;
  public final Calendar creationDate;

  public AbstractVolume(int id, String isbn, String title, String authors, Calendar creationDate) {
    super(id, "id_print", title);
    this.isbn = isbn;
    this.authors = authors;
    this.creationDate = creationDate;
  }

  public String getTitle() {
    return name;
  }

  public String toString() {
    // Authors and title are each clipped to 40 characters. For example, a 50-character title shows
    // its first 40 characters followed by [...].
    return clip(authors)+", "+clip(name)+" ("+isbn+")";
  }

  private String clip(String text) {
    final int max = 40;

    if(text.length()<=max)
      return text;

    return text.substring(0, max)+"[...]";
  }

}
