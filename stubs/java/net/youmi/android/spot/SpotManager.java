// Stands in for the Youmi ads SDK's spot manager: reports the placeholder shown, then after five
// seconds closes it and opens the splash view's target intent.
package net.youmi.android.spot;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpotManager {
    private static SpotManager instance;

    public static synchronized SpotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpotManager();
        }
        return instance;
    }

    public void showSplashSpotAds(final Context context, final SplashView view, final SpotDialogListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                listener.onShowSuccess();
            }
        });
        // The spot closes after a fixed 5000 ms, and onShowFailed and onSpotClick are never called
        // here.
        handler.postDelayed(new Runnable() {
            public void run() {
                listener.onSpotClosed();
                if (view.intent != null) {
                    context.startActivity(view.intent);
                }
            }
        }, 5000);
    }
}
