/*
 * Mutable location kept in plain fields. It starts from placeholders (Volume.NULL, Group.NULL,
 * Element.NULL and no subelements), so a fresh instance is invalid until every part is set.
 */
package it.solvario.jmuc.business;

import java.util.LinkedList;
import java.util.List;

/**
 * Rappresenta un qualunque sottoelemento di un volume con metadati.
 *
 */
public class Location extends AbstractLocation
{
  private Volume volume = Volume.NULL;
  private Group group = Group.NULL;
  private Element element = Element.NULL;
  private final List<SubElement> subElements = new LinkedList<SubElement>();  

  public void setVolume(Volume volume)
  {
    this.volume = volume;
  }

  public Volume getVolume()
  {
    return this.volume;
  }

  public void setElement(Element element)
  {
    this.element = element;
  }

  public Element getElement()
  {
    return this.element;
  }

  public void setGroup(Group group)
  {
    this.group = group;
  }

  public Group getGroup()
  {
    return this.group;
  }

  public void setSubElements(SubElement[] subElements)
  {
    // Replaces the list's contents rather than the list, so a list returned earlier by
    // getSubElements sees the change. Elements are copied, so the caller's array is not kept.
    this.subElements.clear();
    for (int i = 0; i < subElements.length; i++)
      this.subElements.add(subElements[i]);
  }

  public List<SubElement> getSubElements() {
    // Returns the live internal list, not a copy. MultipleLocation compares these lists with
    // equals, which checks elements in order.
    return subElements;
  }
  
  public boolean isValid()
  {
    // Volume, element and group must all have non-negative ids, and at least one subelement must
    // be present.
    return getVolume().isValid() && getElement().isValid() && getGroup().isValid() && ! getSubElements().isEmpty();
  }
}
