/*
 * Wraps Android logging behind a level check. Because isLoggable returns false for every level,
 * neither method writes anything.
 */
package com.e.a.security;

import android.util.Log;

public final class SdkLog
{
  public static void logError(String error)
  {
    if (isLoggable(Log.ERROR))
      Log.e("Koala", error);
  }

  public static void logInfo(String tag, String info)
  {
    if (isLoggable(Log.INFO))
      Log.i(tag, info);
  }

  public static boolean isLoggable(int logLevel)
  {
    return false;
  }
}
