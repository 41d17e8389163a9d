/*
 * A named location plus a stream, serialised as the XML document blm_file_metadata. It starts as a
 * new stream with no location, while the second constructor copies another location's parts. toXML
 * writes the volume, stream, element and group tags, then each subelement tag inside
 * book_subelements, with CRLF line ends.
 */
package it.solvario.jmuc.business;

/**
 * Metadati di un file.
 *
 */
public class Metadata extends Location
{
  public static final String LINE_END = "\r\n";

  /**
   * NEW_STREAM counts as valid and yields no XML, so the metadata of a new file has no id_stream
   * line.
   */
  private Stream stream = Stream.NEW_STREAM;
  private final String name;

  public Metadata(String name)
  {
    this.name = name;
  }

  public Metadata(String name, ILocation loc, Stream stream)
  {
    this.name = name;
    
    // The attribute objects are shared with loc, but the subelements go into this object's own
    // list.
    setVolume(loc.getVolume());
    setElement(loc.getElement());
    setGroup(loc.getGroup());
    setSubElements(loc.getSubElements().toArray(new SubElement[0]));
    setStream(stream);
  }

  public String getName()
  {
    return name;
  }

  public void setStream(Stream stream)
  {
    this.stream = stream;
  }

  public Stream getStream()
  {
    return stream;
  }

  public boolean isValid()
  {
    // Needs the location checks plus a valid stream. NEW_STREAM always passes.
    return super.isValid() && getStream().isValid();
  }

  public String toXML()
  {
    StringBuffer metadata = new StringBuffer();

    // The header names ISO-8859-1 as the document encoding.
    metadata.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>" + LINE_END);

    metadata.append("<blm_file_metadata>" + LINE_END);

    metadata.append(indent(getVolume().getXML()));
    metadata.append(indent(getStream().getXML()));
    metadata.append(indent(getElement().getXML()));
    metadata.append(indent(getGroup().getXML()));

    metadata.append(" <book_subelements>" + LINE_END);
    for (SubElement sub : getSubElements()) {
      metadata.append("  " + sub.getXML() + LINE_END);
    }
    metadata.append(" </book_subelements>" + LINE_END);

    metadata.append("</blm_file_metadata>" + LINE_END);

    return metadata.toString();
  }

  private String indent(String s)
  {
    // An empty tag, such as NEW_STREAM's, produces no line at all rather than a blank indented
    // one.
    if (s.length() == 0)
      return "";

    return " " + s + LINE_END;
  }

  public void setFromMetadata(Metadata metadata)
  {
    // The location is copied first, then the stream. References to the same attribute objects are
    // shared, not cloned.
    setFromLocation(metadata);
    setStream(metadata.getStream());
  }

  public void reset() {
    // Returns every part to the state of a fresh instance. The name is kept.
    setVolume(Volume.NULL);
    setStream(Stream.NEW_STREAM);
    setGroup(Group.NULL);
    setElement(Element.NULL);
    setSubElements(new SubElement[0]);
  }

  public String toString()
  {
    return getName();
  }
}
