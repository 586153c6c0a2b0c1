/*
 * Static wrappers over one private SharedPreferences file: typed getters and setters, a JSON
 * reader built on the string getter, and a launch counter that markLaunched raises and isFirstRun
 * reads.
 */
package com.brarolio.colorfill.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Prefs {
	private static final String FILE = "colorfill";
	private static final String LAUNCH_COUNT = "launch_count";

	private static SharedPreferences prefs(Context context) {
		// Every call looks the file up again by name; all helpers use the same file, so keys from
		// all callers share one namespace.
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		// apply updates the in-memory values at once and writes to disk in the background, so an
		// immediately following get already sees the new value.
		prefs(context).edit().putString(key, value).apply();
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).apply();
	}

	public static String getString(Context context, String key) {
		return getString(context, key, null);
	}

	public static String getString(Context context, String key, String def) {
		return prefs(context).getString(key, def);
	}

	public static int getInt(Context context, String key, int def) {
		return prefs(context).getInt(key, def);
	}

	public static boolean getBoolean(Context context, String key, boolean def) {
		return prefs(context).getBoolean(key, def);
	}

	/** A JSON object stored as a string, or null. */
	public static JSONObject getJsonObject(Context context, String key) {
		String s = getString(context, key);
		if (s == null) {
			return null;
		}
		try {
			// A stored string that is not valid JSON gives null, the same as a missing key, so
			// callers cannot tell the two apart.
			return new JSONObject(s);
		} catch (JSONException e) {
			return null;
		}
	}

	/** Counts a launch of the app. */
	public static void markLaunched(Context context) {
		// Read, add one, write; with no stored key the read gives 0, so the first launch stores 1.
		putInt(context, LAUNCH_COUNT, getInt(context, LAUNCH_COUNT, 0) + 1);
	}

	/** True until the app has been launched a second time. */
	public static boolean isFirstRun(Context context) {
		// Relies on markLaunched having run earlier this launch: a count of 0 or 1 reads as first
		// run, so the first launch gives true and the second, with count 2, gives false.
		return getInt(context, LAUNCH_COUNT, 0) <= 1;
	}

	public static boolean shouldShowCreateNew(Context context) {
		// An unset key reads as true; these helpers only read, so false must be stored under this
		// exact key elsewhere to turn the flag off.
		return getBoolean(context, "create_new_3.7.0", true);
	}

	public static boolean isShopNew(Context context) {
		return getBoolean(context, "shop_new_2.10.3", true);
	}
}
