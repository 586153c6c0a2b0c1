/*
 * Shows short toasts through a stored application context, so init must run first; until then
 * appContext is null. Keeping the application context avoids holding on to the caller's activity.
 */
package com.brarolio.colorfill.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void showToast(String message) {
		Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastResId(int resId) {
		Toast.makeText(appContext, resId, Toast.LENGTH_SHORT).show();
	}
}
