/*
 * One validation finding for a metadata, with a message and an id shared by warnings of the same
 * kind, which is what ignore-all works on.
 */
package it.solvario.jmuc.business;

public class Warning
{
  public final Metadata metadata;
  public final String id;
  public final String message;

  public Warning(Metadata metadata, String id, String message)
  {
    this.metadata = metadata;
    this.id = id;
    this.message = message;
  }

  public String toString()
  {
    return metadata.getName()+" ("+id+"): "+message;
  }
}
