/*
 * Encrypts data of any length with a fixed embedded RSA public key using PKCS#1 padding. The input
 * is split into chunks, and each chunk's ciphertext is appended to the output. encrypt hides every
 * failure by returning null, while encryptWithKey throws its checked exceptions.
 */
package com.e.a.security;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaEncryptor
{
  public static byte[] encrypt(byte[] sourceData)
  {
    byte[] encryptedData = null;
    try
    {
      // Base64 text of an X.509-encoded public key, in the form X509EncodedKeySpec expects below.
      String pubRsaString = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDknDV5/aLBz82aTuN2oTEBQMGZJ9aZ2zlHRmA0kPaqzUiBR3/SP/jj180NOrebvG8OgFRbFdcz2RMpo14auIqTN5BsP9KQ3TpuprIlYd+ESjwuDBgcri9ulK/bzS0YtOtutOP7ThObxWF5cHANlZLdVlS1vp8cGyrq5aoRO3E/RQIDAQAB";

      encryptedData = encryptWithKey(sourceData, pubRsaString);
    }
    catch (Exception e)
    {
      encryptedData = null;
      e.printStackTrace();
    }

    return encryptedData;
  }

  private static byte[] encryptWithKey(byte[] plainBytes, String pubKey)
    throws IOException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    byte[] pubKeyBytes = Base64.decode(pubKey, Base64.NO_WRAP);

    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(pubKeyBytes);

    KeyFactory keyFactory = KeyFactory.getInstance("RSA");
    PublicKey publicKey = keyFactory.generatePublic(keySpec);

    Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

    cipher.init(Cipher.ENCRYPT_MODE, publicKey);

    // A null input throws here, which encrypt turns into null. An empty input skips the loop and
    // returns an empty array.
    int length = plainBytes.length;
    // PKCS#1 padding limits each block of a 1024-bit key to 117 bytes of input
    int MAX_BLOCK_SIZE = 117;
    byte[] cache = null;
    int offSet = 0;
    int blockIndex = 0;
    byte[] cipherData = null;
    ByteArrayOutputStream out = new ByteArrayOutputStream();

    // Each pass encrypts at most 117 bytes in its own doFinal call. For 300 bytes the chunks are
    // 117, 117 and 66, giving three ciphertext blocks, each the length of the key modulus.
    while (length - offSet > 0) {
      if (length - offSet > MAX_BLOCK_SIZE) {
        cache = cipher.doFinal(plainBytes, offSet, MAX_BLOCK_SIZE);
      } else {
        cache = cipher.doFinal(plainBytes, offSet, length - offSet);
      }
      out.write(cache, 0, cache.length);

      blockIndex++;
      // offSet is recomputed from the block count instead of adding the chunk length. The two
      // agree because only the last chunk can be shorter.
      offSet = blockIndex * MAX_BLOCK_SIZE;
    }
    cipherData = out.toByteArray();
    out.close();
    return cipherData;
  }
}
