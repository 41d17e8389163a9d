/*
 * Stream attribute with tag id_stream, carrying size, revision and version. Two streams are equal
 * when their server ids match.
 */
package it.solvario.jmuc.business;

/**
 * Stream del database.
 *
 */
public class Stream extends Attribute
{
  /**
   * Placeholder for a file not yet on the server. Its id is -1, yet it is valid by override, and
   * its XML is empty, so Metadata.toXML leaves out the stream line.
   */
  public static final Stream NEW_STREAM = new Stream(-1, "<Nuovo file>", 0, 0, 0) {
    public boolean isValid() {
      return true;
    }
  
    public String getXML()
    {
      return "";
    }
  };

  public final int size;
  public final int revision;
  public final int version;

  public Stream(int id, String name, int size, int revision, int version) {
    super(id, "id_stream", name);
    this.size = size;
    this.revision = revision;
    this.version = version;
  }

  public boolean equals(Object obj)
  {
    if(! (obj instanceof Stream))
      return false;

    Stream other = (Stream) obj;
    return other.serverId == serverId;
  }
}
