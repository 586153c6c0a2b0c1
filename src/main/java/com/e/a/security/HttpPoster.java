/*
 * Sends a byte array as an octet-stream POST body and returns the HTTP status code, or -1 when the
 * URL or data is missing or any I/O step fails. The query string adds a device id and a fixed
 * version to the caller's parameters.
 */
package com.e.a.security;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPoster
{
  public static int post(String baseUrl, String uid, String urlParam, byte[] data)
  {
    int errCode = -1;
    if ((baseUrl != null) && (data != null) && (!baseUrl.isEmpty()))
    {
      String errStr = "";
      try
      {
        // urlParam and uid are joined without encoding, so a null value becomes the text null in
        // the URL.
        URL url = new URL(baseUrl + "?" + urlParam + "&duid=" + uid + "&version=" + "4.0");
        HttpURLConnection connection = (HttpURLConnection)url.openConnection();

        connection.setReadTimeout(15000);
        connection.setDoInput(true);
        connection.setDoOutput(true);
        connection.setUseCaches(false);

        connection.setRequestMethod("POST");

        connection.setRequestProperty("connection", "keep-alive");
        connection.setRequestProperty("Charsert", "UTF-8");
        connection.setRequestProperty("Content-Type", "application/octet-stream");

        DataOutputStream os = new DataOutputStream(connection.getOutputStream());

        os.write(data);
        os.flush();

        errCode = connection.getResponseCode();

        // The response body is read to the end. For an error status, getInputStream throws, and
        // the catch turns the returned code back into -1.
        BufferedReader rd = new BufferedReader(
          new InputStreamReader(connection.getInputStream()));
        String line;
        while ((line = rd.readLine()) != null)
        {
          errStr = errStr + line;
        }

        os.close();
        connection.disconnect();
      }
      catch (IOException e)
      {
        errCode = -1;
      }
    }

    return errCode;
  }
}
