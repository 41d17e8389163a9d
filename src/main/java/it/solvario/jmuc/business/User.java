/*
 * Login credentials: the username plus the password's MD5 digest as lowercase hex, computed at
 * construction so only the digest is kept. NULL, with empty fields, marks a cancelled login. Two
 * users are equal when both name and digest match.
 */
package it.solvario.jmuc.business;

import java.security.MessageDigest;

/**
 * Info su un utente (username e password).
 *
 */
public class User
{
  public static final User NULL = new User();

  public final String name;
  public final String md5password;

  public User(String username, String password)
  {
    this.name = username;
    md5password = toMD5(password);
  }

  private User()
  {
    this.name = "";
    md5password = "";
  }

  private static String toMD5(String s)
  {
    MessageDigest digest = null;
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch(Exception e)
    {
      throw new RuntimeException(e);
    }
    // The password bytes come from the platform default charset.
    return toString(digest.digest(s.getBytes()));
  }

  private static String toString(byte[] data)
  {
    StringBuffer result = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      result.append(toHexString(data, i));
    }
    return result.toString();
  }

  private static String toHexString(byte[] data, int i)
  {
    // Masking with 0xFF maps negative bytes to 0..255. For example, byte -1 gives ff, and byte 10
    // gives a, padded to 0a. Each byte yields two characters, so the digest has 32.
    String str = Integer.toHexString(0xFF & data[i]);
    if(str.length()==0)
      return "00";
    if (str.length() == 1)
      return "0" + str;
    else
      return str;
  }

  public boolean equals(Object toCompare) {
    if(! (toCompare instanceof User))
      return false;

    User user = (User) toCompare;
    return user.name.equals(name) && user.md5password.equals(md5password);
  }

  public String toString() {
    return name;
  }

  public boolean isValid()
  {
    // NULL fails because its name is empty. For users built with the public constructor the digest
    // is never empty, so validity comes down to a non-empty name.
    return (name.length() > 0) && (md5password != null) && (md5password.length() > 0);
  }
}
