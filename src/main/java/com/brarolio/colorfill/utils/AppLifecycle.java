/*
 * Static helpers the main screen calls at its lifecycle points: a config fetch at launch that
 * stores the banner, a splash screen on each return to the foreground, and a double-press check on
 * exit. The back-press time is one static field shared by every caller.
 */
package com.brarolio.colorfill.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.Toast;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.SplashActivity;
import com.brarolio.colorfill.api.ConfigRequest;
import com.brarolio.colorfill.api.ConfigResponse;
import com.brarolio.colorfill.data.Prefs;
import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;

/**
 * The main screen's launch, return to the foreground, default page and exit on back.
 */
public class AppLifecycle {
	private static final long EXIT_INTERVAL = 2000;
	/**
	 * 0 means no first press is pending; it is cleared at launch and after each exit.
	 */
	private static long lastBackTime;

	/**
	 * Fetches the server config; its banner is kept in Prefs for the explore tab. The request goes
	 * once the launch has set up AppInfo, whose version and guid it carries.
	 */
	public static void onLaunch(final Activity activity) {
		lastBackTime = 0;
		// Posting to the main looper runs the request after the current message has finished, not
		// inside onLaunch itself.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				new ConfigRequest().execute(new Request.Callback() {
					@Override
					public void onResponse(Response response) {
						// Only a successful reply with a banner overwrites the stored value, so a
						// failed fetch keeps the last banner; the cast assumes ConfigRequest
						// always replies with a ConfigResponse.
						if (response.errorCode == 0 && ((ConfigResponse) response).banner != null) {
							Prefs.putString(activity, "banner", ((ConfigResponse) response).banner.toString());
						}
					}
				});
			}
		});
	}

	/** Each return to the foreground shows the splash ad screen, which closes itself. */
	public static void onForeground(Activity activity) {
		activity.startActivity(new Intent(activity, SplashActivity.class));
	}

	/**
	 * The main screen already shows its first tab, or the tab the launch intent chose (a message's
	 * shop), which must stay: there is no other page to show.
	 */
	public static void showDefaultPage(Activity activity) {
	}

	/** The first back press asks for a second; a second one within two seconds finishes. */
	public static void onExit(Activity activity) {
		long now = SystemClock.elapsedRealtime();
		// Timed with elapsedRealtime, which ignores wall-clock changes; e.g. presses at 10000 and
		// 11500 ms exit, while presses at 10000 and 12500 ms show the toast again and restart the
		// wait from 12500.
		if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
			lastBackTime = 0;
			activity.finish();
		} else {
			lastBackTime = now;
			Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
		}
	}
}
