/*
 * Compresses a byte array in memory into zlib-wrapped deflate output, returning null for null
 * input or when writing fails.
 */
package com.e.a.security;

import java.io.ByteArrayOutputStream;
import java.util.zip.DeflaterOutputStream;

public class DeflateCompressor
{
  public static byte[] compress(byte[] src)
  {
    byte[] compressedBytes = null;

    if (src != null)
    {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      DeflaterOutputStream dos = new DeflaterOutputStream(out);
      try
      {
        dos.write(src);
        // Closing the deflater stream writes the final compressed data, so the buffer must be read
        // only after it.
        dos.close();
        compressedBytes = out.toByteArray();
        out.close();
      }
      catch (Exception e)
      {
      }

    }

    return compressedBytes;
  }
}
