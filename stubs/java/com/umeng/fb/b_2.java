// Stands in for the Umeng feedback SDK's FeedbackAgent (obfuscated name kept): hands out the one
// conversation, which is kept on the device.
package com.umeng.fb;

import android.content.Context;

public class b_2 {
    private final Context context;

    public b_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The default conversation. */
    public com.umeng.fb.e.a_2 b() {
        return new com.umeng.fb.e.a_2(context);
    }
}
