// Stands in for the Umeng update SDK's agent: every check answers "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    static UmengUpdateListener listener;

    public static void setUpdateListener(UmengUpdateListener l) {
        listener = l;
    }

    public static void update(Context context) {
        if (listener != null) {
            // The listener is answered at once inside update(), while the SDK answers later, after
            // its network check.
            listener.onUpdateReturned(1, new UpdateResponse());
        }
    }
}
