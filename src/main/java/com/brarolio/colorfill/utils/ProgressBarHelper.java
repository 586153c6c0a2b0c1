/*
 * Shares one busy flag across all bars. Only the first showProgress after hideProgress changes
 * visibility, and it sets the flag even when visible is false. hideProgress always clears the flag
 * and hides its bar.
 */
package com.brarolio.colorfill.utils;

import android.view.View;
import android.widget.ProgressBar;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressBarHelper {
	private static AtomicBoolean busy = new AtomicBoolean(false);

	public static void showProgress(ProgressBar bar, boolean visible) {
		boolean cur = busy.getAndSet(true);
		if (!cur) {
			if (visible == true) {
				bar.setVisibility(View.VISIBLE);
			} else {
				bar.setVisibility(View.GONE);
			}
		}
	}

	public static boolean isBusy() {
		return busy.get();
	}

	public static void hideProgress(ProgressBar bar) {
		busy.set(false);
		bar.setVisibility(View.GONE);
	}
}
