// Stands in for the Umeng analytics SDK's event calls (obfuscated MobclickAgent): sends nothing.
package com.umeng.a;

import android.content.Context;

import java.util.HashMap;

public class g {
    /** onEvent(context, eventId) */
    public static void c(Context context, String eventId) {
    }

    /** onEvent(context, eventId, params) */
    public static void a(Context context, String eventId, HashMap<String, String> params) {
    }

    /** a startup switch */
    public static void e(boolean on) {
    }

    /** a startup switch */
    public static void f(boolean on) {
    }
}
