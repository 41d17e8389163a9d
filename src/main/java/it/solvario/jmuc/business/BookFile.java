/*
 * Metadata for a local file, named after the last segment of its path. Construction fails with an
 * IOException unless the file exists and is readable. Two instances are equal when their absolute
 * paths match.
 */
package it.solvario.jmuc.business;

import it.solvario.jmuc.util.Format;

import java.io.File;
import java.io.IOException;

/**
 * Rappresenta un file contenuto in un volume.
 *
 */
public class BookFile extends Metadata
{
  private static final String ERROR_FILE_NOT_READABLE = "Il file non e' leggibile. Nome File:";
  private static final String ERROR_FILE_DOES_NOT_EXIST = "Il file non esiste. Nome File:";

  public final File file;

  public BookFile(String fileName) throws IOException
  {
    super(new File(fileName).getName());

    file = new File(fileName);

    // The checks run only at construction, so the file can still change or vanish later.
    if(! file.exists())
      throw new IOException(ERROR_FILE_DOES_NOT_EXIST + fileName);
    if(! file.canRead())
      throw new IOException(ERROR_FILE_NOT_READABLE + fileName);
  }

  public String getLength() {
    // The size is read from disk on each call and formatted by Format.byteToKMG.
    return Format.byteToKMG(file.length());
  }

  public String getDir()
  {
    // Null when the path has no parent part, for example a bare file name.
    return file.getParent();
  }
  
  private String getAbsolutePath() {
    return file.getAbsolutePath();
  }

  /**
   * Paths are absolute, not canonical, so /dir/./a.txt and /dir/a.txt count as different files.
   */
  public boolean equals(Object obj)
  {
    if(! (obj instanceof BookFile))
      return false;

    BookFile fileObj = (BookFile) obj;
    return fileObj.getAbsolutePath().equals(getAbsolutePath());
  }
}
