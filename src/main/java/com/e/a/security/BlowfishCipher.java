/*
 * Holds one randomly generated Blowfish key and encrypts byte arrays with it in ECB mode with
 * PKCS5 padding. Call setKeySize before generateKey; until a key exists, encrypt returns null and
 * getEncodedKey throws.
 */
package com.e.a.security;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class BlowfishCipher
{
  private Key key = null;
  private int keySize = 128;

  /**
   * Returns null when data or key is null or the cipher fails; errors are printed, not thrown.
   */
  private static byte[] encryptBlock(byte[] data, Key key) {
    byte[] encodingBytes = null;
    if ((data != null) && (key != null))
      try {
        Cipher cipher = Cipher.getInstance("Blowfish/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);

        encodingBytes = cipher.doFinal(data);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }

    return encodingBytes;
  }

  public void setKeySize(int keySize)
  {
    this.keySize = keySize;
  }

  public byte[] getEncodedKey()
  {
    return this.key.getEncoded();
  }

  public byte[] encrypt(byte[] data)
  {
    return encryptBlock(data, this.key);
  }

  public void generateKey()
  {
    try
    {
      KeyGenerator keyGenerator = KeyGenerator.getInstance("Blowfish");
      // The key size in bits defaults to 128 and only affects keys generated after setKeySize is
      // called.
      keyGenerator.init(this.keySize, new SecureRandom());
      this.key = keyGenerator.generateKey();
    }
    catch (NoSuchAlgorithmException e)
    {
      e.printStackTrace();
    }
  }
}
