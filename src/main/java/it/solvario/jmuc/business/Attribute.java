package it.solvario.jmuc.business;

/**
 * Classe base per tutte le classi del package business che rappresentano
 * attributi nel database.
 *
 */
public abstract class Attribute
{

  public final int serverId;
  public final String name;
  public final String xmlTag;

  public Attribute(int serverId, String xmlTag, String name)
  {
    this.serverId = serverId;
    this.xmlTag = xmlTag;
    this.name = name;
  }
  
  public boolean isValid() {
    return serverId>=0;
  }

  public String getXML()
  {
    return "<" + xmlTag + ">" + serverId + "</" + xmlTag + ">";
  }

  public String toString() {
    return name;
  }
}
