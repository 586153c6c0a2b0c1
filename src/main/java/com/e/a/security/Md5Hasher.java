/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 lowercase hex characters. Null input
 * gives null, and an unavailable digest or charset gives an empty string.
 */
package com.e.a.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Hasher
{
  public static String md5(String source)
  {
    String md5Result = null;
    if (source == null)
      md5Result = null;
    else
      try
      {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(source.getBytes("UTF8"));
        byte[] b = md.digest();
        StringBuilder sb = new StringBuilder();
        for (byte bt : b) {
          int k = bt & 0xFF;
          // Byte 0x0A gives k 10, which toHexString renders as a, so the leading 0 keeps two
          // digits per byte.
          if (k < 16) {
            sb.append("0");
          }
          sb.append(Integer.toHexString(k));
        }
        md5Result = sb.toString();
        return md5Result;
      }
      catch (NoSuchAlgorithmException | UnsupportedEncodingException e)
      {
        md5Result = "";
        e.printStackTrace();
      }

    return md5Result;
  }
}
