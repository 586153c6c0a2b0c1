/*
 * Manages one app-wide progress dialog through static state. showDialog creates and shows the
 * dialog only if none is marked showing. dismiss clears that mark, the dialog and the progress
 * listener. LoadingCancelListener records a user cancel, which callers read through isCancelled.
 */
package com.brarolio.colorfill.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;

import com.brarolio.colorfill.R;

import java.util.concurrent.atomic.AtomicBoolean;

public class LoadingDialog {
	static boolean cancelled;
	private static ProgressListener listener;

	public static interface ProgressListener {
		void onProgress(double percentage);
	}

	private static class DialogProgressListener implements ProgressListener {

		@Override
		public void onProgress(double percentage) {
			// Expects a fraction; for example, 0.42 becomes progress 42.
			if (dialog != null) dialog.setProgress((int) (percentage * 100));
		}

	}

	private static ProgressDialog dialog;
	private static AtomicBoolean showing = new AtomicBoolean(false);

	public static void show(Context context) {
		if (context == null) return;
		showDialog(context, false, false);
	}

	public static void show(Context context, boolean cancelable) {
		if (context == null) return;
		showDialog(context, false, cancelable);
	}

	public static void showCancelable(Context context) {
		if (context == null) return;
		showDialog(context, false, true);
	}

	public static boolean isCancelled() {
		return cancelled;
	}

	public static void showDialog(Context context, boolean showProgress, boolean cancelable) {
		// getAndSet checks and marks in one atomic step, so a second show before dismiss returns
		// without making another dialog.
		boolean cur = showing.getAndSet(true);
		if (cur) return;
		dialog = new ProgressDialog(context, R.style.BlankPBTheme);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.setIndeterminateDrawable(context.getResources().getDrawable(R.drawable.loading));
		if (showProgress) {
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setProgressDrawable(context.getResources().getDrawable(
					R.drawable.progress_bar_states));
			dialog.setMax(100);
		}
		dialog.setCancelable(cancelable);
		dialog.show();
		// Reset after each new show, so a cancel of an earlier dialog does not carry over.
		cancelled = false;
		dialog.setOnCancelListener(new LoadingCancelListener());
	}

	public static boolean isShowing() {
		return showing.get();
	}

	public static void dismiss() {
		listener = null;
		// The flag is cleared before dismissing, so a failing dismiss cannot leave later shows
		// blocked.
		showing.set(false);
		try {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ProgressListener getListener() {
		if (listener == null) listener = new DialogProgressListener();
		return listener;
	}
}
