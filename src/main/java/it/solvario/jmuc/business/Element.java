/*
 * Book element attribute serialised with tag id_book_element, holding the groups it contains.
 */
package it.solvario.jmuc.business;

/**
 * Element del database.
 *
 */
public class Element extends Attribute
{
  /**
   * Placeholder with id -1, so isValid is false. It prints as empty text and holds a single
   * Group.NULL.
   */
  public static final Element NULL = new Element(-1, "", new Group[] {Group.NULL}) {
    public String toString()
    {
      return "";
    }
  };

  public final Group[] groups;

  public Element(int id, String name, Group[] groups) {
    super(id, "id_book_element", name);
    // The array is copied, so later changes to the caller's array do not reach this element.
    this.groups = new Group[groups.length];
    System.arraycopy(groups, 0, this.groups, 0, groups.length);
  }

}
