/*
 * Subelement attribute serialised with tag id_book_subelement. Equality is by identity.
 */
package it.solvario.jmuc.business;

/**
 * SubElement del database.
 *
 */
public class SubElement extends Attribute
{
  public SubElement(int id, String name)
  {
    super(id, "id_book_subelement", name);
  }
}
