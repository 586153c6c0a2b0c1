/*
 * Sends debug and error lines to logcat. log also appends each message and a newline to a static
 * buffer that begin or init empties and getTempLog reads, so the buffer holds everything logged
 * since the last reset.
 */
package com.brarolio.colorfill.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logging to logcat, plus a session log (begin, log) that the network check shows.
 */
public class Logger {
	private static final String TAG = "colorfill";
	/**
	 * Each StringBuffer call is synchronized, so appends from different threads never corrupt the
	 * buffer.
	 */
	private static final StringBuffer tempLog = new StringBuffer();

	public static void init() {
		tempLog.setLength(0);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void debug(String msg) {
		log(msg);
	}

	/** Starts a new session log. */
	public static void begin() {
		tempLog.setLength(0);
	}

	public static void log(String msg) {
		Log.d(TAG, String.valueOf(msg));
		tempLog.append(msg).append('\n');
	}

	public static String getTempLog() {
		return tempLog.toString();
	}

	public static String stackTraceOf(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
