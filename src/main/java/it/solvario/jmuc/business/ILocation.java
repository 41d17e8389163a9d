/*
 * Position of a file inside a volume: a volume, an element, a group and a list of subelements,
 * each with a getter and setter, plus a validity check and a bulk copy from another location.
 */
package it.solvario.jmuc.business;

import java.util.List;

/**
 * Rapprsenta un sottoelemento di un volume.
 *
 */
public interface ILocation
{

  void setVolume(Volume volume);
  public Volume getVolume();

  void setElement(Element element);
  public Element getElement();

  void setGroup(Group group);
  public Group getGroup();

  void setSubElements(SubElement[] subElements);
  public List<SubElement> getSubElements();

  boolean isValid();
  void setFromLocation(ILocation location);
}
