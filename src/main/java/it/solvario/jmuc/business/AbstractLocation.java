/*
 * Base for ILocation implementations that copies another location through the four setters,
 * leaving storage and validity to subclasses.
 */
package it.solvario.jmuc.business;

import java.util.List;

/**
 * Quest'implementazione di ILocation è utile come base.
 *
 */
public abstract class AbstractLocation implements ILocation
{

  public void setFromLocation(ILocation location) {
    setVolume(location.getVolume());
    setElement(location.getElement());
    setGroup(location.getGroup());
    // toArray with a zero-length array allocates a new array sized to the list.
    setSubElements(toArray(location.getSubElements()));
  }

  private SubElement[] toArray(List<SubElement> subElementsList)
  {
    return subElementsList.toArray(new SubElement[0]);  
  }


}
