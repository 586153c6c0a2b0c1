/*
 * Opens and closes the soft keyboard through InputMethodManager. An instance also infers whether
 * the keyboard is open from how much of the window's height the visible frame leaves uncovered.
 * register's layout listener compares that against the last state kept in visible, and calls the
 * listener only when it changes.
 */
package com.brarolio.colorfill.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard, and tells a listener when it opens or closes.
 */
public class EditTextUtils {

	public interface KeyboardListener {
		void onKeyboardVisibilityChanged(boolean visible);
	}

	/**
	 * Starts false, so a keyboard that is already open when register runs is reported on the first
	 * layout pass.
	 */
	private boolean visible;

	/** Watches the activity's window: the keyboard counts as open when it covers over 1/4 of it. */
	public void register(Activity activity, final KeyboardListener listener) {
		final View root = activity.getWindow().getDecorView();
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int height = root.getRootView().getHeight();
				// Example: with a 2000-pixel root and a visible frame ending at 1200, 800 pixels
				// are covered, which is more than 500, so open is true. A zero height is never
				// counted as open.
				boolean open = height > 0 && height - r.bottom > height / 4;
				if (open != visible) {
					visible = open;
					listener.onKeyboardVisibilityChanged(open);
				}
			}
		});
	}

	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to hide the keyboard from, so nothing
		// happens.
		if (focus != null && imm != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(EditText editText) {
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
