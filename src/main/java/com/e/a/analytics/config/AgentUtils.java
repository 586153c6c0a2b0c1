/*
 * Static helpers the analytics agent shares. A SharedPreferences file named KOALA_AGENT holds the
 * device id, per-type cache file names and line counts, and upload flags and times, all written
 * with commit so they are on disk before the call returns. A Blowfish cipher made by initCipher
 * encrypts records in encode, and its key, sealed by RsaEncryptor, is exposed as encodedKey. The
 * remaining helpers read package, channel, version, SIM country and account, check connectivity,
 * forward logs, and post cache writes onto the agent's handler.
 */
package com.e.a.analytics.config;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;

import com.e.a.security.BlowfishCipher;
import com.e.a.security.Md5Hasher;
import com.e.a.security.RsaEncryptor;
import com.e.a.security.SdkLog;
import com.welterex.sdk.analytics.cache.CacheWriter;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * Device and app facts, the agent's preferences, the record cipher and network state.
 */
public class AgentUtils {
    /**
     * The record cipher's Blowfish key sealed with the in-tree RSA key; sent in meta headers.
     */
    public static byte[] encodedKey = null;
    /**
     * Set by initCipher; encode with a non-zero mode needs initCipher to have run first.
     */
    private static BlowfishCipher cipher = null;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("KOALA_AGENT", Context.MODE_PRIVATE);
    }

    /**
     * Each call makes a new 128-bit key and replaces both the cipher and encodedKey, so data
     * encrypted earlier matches only the encodedKey of its own call.
     */
    public static void initCipher() {
        BlowfishCipher c = new BlowfishCipher();
        c.setKeySize(128);
        c.generateKey();
        cipher = c;
        encodedKey = RsaEncryptor.encrypt(c.getEncodedKey());
    }

    /**
     * Mode 0 keeps the UTF-8 text; other modes encrypt it with the session's Blowfish key.
     */
    public static byte[] encode(String content, int encryptMode) {
        try {
            // The charset name "UTF8" is a standard Java alias; null comes back only if that
            // charset is unavailable.
            byte[] bytes = content.getBytes("UTF8");
            return encryptMode == 0 ? bytes : cipher.encrypt(bytes);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * A random id made on first use and kept in the preferences.
     */
    public static String getDeviceUid(Context context) {
        String uid = prefs(context).getString("DEVICE_UID", null);
        if (uid == null) {
            // Hashes a random UUID, so the id carries nothing from the hardware. It lasts as long
            // as the preference file does.
            uid = Md5Hasher.md5(UUID.randomUUID().toString());
            prefs(context).edit().putString("DEVICE_UID", uid).commit();
        }
        return uid;
    }

    /**
     * The app's package name serves as the token.
     */
    public static String getToken(Context context) {
        return context.getPackageName();
    }

    /**
     * Reads the UMENG_CHANNEL meta-data entry from the manifest; a missing bundle, a missing key
     * or a lookup error all give the empty string.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("UMENG_CHANNEL");
            if (channel != null)
                return channel;
        } catch (Exception e) {
        }
        return "";
    }

    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName is null when the manifest sets none; "" is returned then and on lookup
            // failure.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSimCountry(Context context) {
        // Empty when no telephony service exists or no SIM country is reported.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        return country == null ? "" : country;
    }

    public static Object getGoogleAccount(Context context) {
        try {
            // Returns the name of the first com.google account, or "" when there is none or the
            // lookup throws.
            Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
            return accounts.length > 0 ? accounts[0].name : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static long getLastMetaRecordTime(Context context) {
        // 0 when nothing is stored, so AgentController's check that now minus this reaches the
        // interval passes on the first run.
        return getLongPref(context, 0L, "LAST_META_RECORD_TIME");
    }

    public static long getLongPref(Context context, long def, String key) {
        return prefs(context).getLong(key, def);
    }

    public static int getIntPref(Context context, int def, String key) {
        return prefs(context).getInt(key, def);
    }

    public static boolean getBooleanPref(Context context, boolean def, String key) {
        return prefs(context).getBoolean(key, def);
    }

    public static void saveLong(Context context, long value, String key) {
        prefs(context).edit().putLong(key, value).commit();
    }

    public static void saveInt(Context context, int value, String key) {
        prefs(context).edit().putInt(key, value).commit();
    }

    public static void saveBoolean(Context context, boolean value, String key) {
        prefs(context).edit().putBoolean(key, value).commit();
    }

    /**
     * Name of the cache file the type is writing to; "" before the first record.
     */
    public static String getFileName(Context context, String type) {
        // Per-type keys are the type plus a suffix, for example "meta_FILE" or "operate_LINES".
        return prefs(context).getString(type + "_FILE", "");
    }

    public static void saveFileName(Context context, String type, String name) {
        prefs(context).edit().putString(type + "_FILE", name).commit();
    }

    public static int getLineNumber(Context context, String type) {
        // Lines written to the type's current cache file, 0 when not yet stored.
        return getIntPref(context, 0, type + "_LINES");
    }

    public static void saveLineNumber(Context context, String type, int lines) {
        saveInt(context, lines, type + "_LINES");
    }

    /**
     * Cache files are named by this; CacheWriter and CacheSender read it back as millis.
     */
    public static String currentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static void saveUploadState(Context context, boolean success, String type) {
        // Stored under "<type>_UPLOAD_OK", so each type keeps its own last outcome, as the time
        // methods below do with their own suffixes.
        saveBoolean(context, success, type + "_UPLOAD_OK");
    }

    public static void saveUploadTime(Context context, long time, String type) {
        saveLong(context, time, type + "_UPLOAD_TIME");
    }

    public static void savePostTime(Context context, String type, long time) {
        saveLong(context, time, type + "_POST_TIME");
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Any connected active network counts, Wi-Fi or mobile.
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only a connected active network of Wi-Fi type counts; mobile data gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no ConnectivityManager or no active network; both callers treat that
        // as offline.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static void logInfo(String tag, String info) {
        SdkLog.logInfo(tag, info);
    }

    public static void logError(String tag, String error) {
        // Joins tag and message as "tag: message" for the one-argument SdkLog.logError.
        SdkLog.logError(tag + ": " + error);
    }

    /**
     * Queues the record's save to its type's cache file on the handler.
     */
    public static void postDataTask(Handler handler, String type, byte[] data, Context context) {
        // Only posts; the write happens later on the handler's thread, so the caller returns
        // before the data is saved.
        handler.post(new CacheWriter(context, type, data));
    }

    public static long now() {
        return System.currentTimeMillis();
    }
}
