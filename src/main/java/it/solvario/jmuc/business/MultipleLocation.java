/*
 * Presents several locations as one. Each getter returns the shared value when all components
 * agree and a placeholder otherwise (Volume.NULL, Element.NULL, Group.NULL or an empty list). Each
 * setter writes the value into every component, and validity requires every component to be valid.
 * The components are fixed at construction, and the list must not be empty. setFromLocation from
 * the base class therefore applies one location to all the files at once.
 */
package it.solvario.jmuc.business;

import java.util.LinkedList;
import java.util.List;

/**
 * Rappresenta la location comune a più file.
 *
 */
public class MultipleLocation extends AbstractLocation
{
  /**
   * Holds the caller's location objects themselves, so the setters change them directly.
   */
  private final List<ILocation> _components = new LinkedList<ILocation>();

  public MultipleLocation(List<? extends ILocation> metadataList)
  {
    // An empty list would make getFirstComponent fail in every getter.
    if(metadataList.isEmpty())
      throw new RuntimeException("BUG: il programma ha cercato di costruire una lista di file vuota");

    _components.addAll(metadataList);
  }

  public boolean isValid()
  {
    for(ILocation metadata : _components) {
      if(! metadata.isValid()) 
        return false;
    }

    return true;
  }

  public Volume getVolume() {
    Volume volume = getFirstComponent().getVolume();
      for(ILocation metadata : _components) {
        // Volume, Element and Group in the shown classes keep Object.equals, so components agree
        // only when they hold the same instance. For example, two files with different volumes
        // give Volume.NULL.
        if(! metadata.getVolume().equals(getFirstComponent().getVolume()))
          return Volume.NULL;
      }

    return volume;
  }

  public Element getElement()
  {
    Element element = getFirstComponent().getElement();
      for(ILocation metadata : _components) {
        if(! metadata.getElement().equals(getFirstComponent().getElement()))
          return Element.NULL;
      }

    return element;
  }

  public Group getGroup()
  {
    Group group = getFirstComponent().getGroup();
      for(ILocation metadata : _components) {
        if(! metadata.getGroup().equals(getFirstComponent().getGroup()))
          return Group.NULL;
      }

    return group;
  }

  public List<SubElement> getSubElements()
  {
    // When all components agree, the first component's own list is returned, not a copy.
    List<SubElement> subElements = getFirstComponent().getSubElements();
      for(ILocation metadata : _components) {
        // List equality is ordered, and SubElement keeps identity equality, so the same
        // subelements in a different order count as different and yield an empty list.
        if(! metadata.getSubElements().equals(getFirstComponent().getSubElements()))
          return new LinkedList<SubElement>();
      }

    //tutti hanno gli stessi subelements
    return subElements;
  }

  private ILocation getFirstComponent()
  {
    return _components.iterator().next();
  }

  public void setVolume(Volume volume)
  {
    for(ILocation metadata : _components)
      metadata.setVolume(volume);
  }

  public void setElement(Element element)
  {
    for(ILocation metadata : _components)
      metadata.setElement(element);
  }

  public void setGroup(Group group)
  {
    for(ILocation metadata : _components)
      metadata.setGroup(group);
  }

  public void setSubElements(SubElement[] subElements)
  {
    // Every component gets the same array, and a Location copies it into its own list.
    for(ILocation metadata : _components)
      metadata.setSubElements(subElements);
  }

}
