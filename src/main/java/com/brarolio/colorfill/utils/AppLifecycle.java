package com.brarolio.colorfill.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.widget.TabHost;
import android.widget.Toast;

import com.brarolio.colorfill.R;

/**
 * The main screen's launch, return to the foreground, default page and exit on back.
 */
public class AppLifecycle {
	private static final long EXIT_INTERVAL = 2000;
	private static long lastBackTime;

	public static void onLaunch(Activity activity) {
		lastBackTime = 0;
		Logger.d("AppLifecycle", "launch");
	}

	public static void onForeground(Activity activity) {
		Logger.d("AppLifecycle", "foreground");
	}

	/** Shows the first tab. */
	public static void showDefaultPage(Activity activity) {
		TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
		if (host != null) {
			host.setCurrentTab(0);
		}
	}

	/** The first back press asks for a second; a second one within two seconds finishes. */
	public static void onExit(Activity activity) {
		long now = SystemClock.elapsedRealtime();
		if (lastBackTime > 0 && now - lastBackTime < EXIT_INTERVAL) {
			lastBackTime = 0;
			activity.finish();
		} else {
			lastBackTime = now;
			Toast.makeText(activity, R.string.press_again_to_exit, Toast.LENGTH_SHORT).show();
		}
	}
}
