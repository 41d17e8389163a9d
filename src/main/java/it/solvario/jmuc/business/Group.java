/*
 * Subelement group attribute with tag id_book_subelement_group, holding a copy of the subelement
 * array it was built with.
 */
package it.solvario.jmuc.business;

/**
 * Group del database.
 *
 */
public class Group extends Attribute
{
  /**
   * Placeholder with id -1 and no subelements. Location starts with it, and isValid treats it as
   * invalid.
   */
  public final static Group NULL = new Group(-1, "", new SubElement[0]);
  public final SubElement[] subelements;

  public Group(int id, String name, SubElement[] subElements)
  {
    super(id, "id_book_subelement_group", name);
    this.subelements = new SubElement[subElements.length];
    System.arraycopy(subElements, 0, this.subelements, 0, subElements.length);
  }
}
