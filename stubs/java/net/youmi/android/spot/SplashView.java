// Stands in for the Youmi ads SDK's splash view: a plain placeholder view and the target intent.
package net.youmi.android.spot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class SplashView {
    private final TextView view;
    Intent intent;

    public SplashView(Context context, Intent intent) {
        this.intent = intent;
        view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
    }

    public View getSplashView() {
        return view;
    }

    /**
     * This is ignored, as are hideCloseBtn and setIsJumpTargetWhenFail, because the placeholder
     * has no countdown or close button.
     */
    public void setShowReciprocal(boolean show) {
    }

    public void hideCloseBtn(boolean hide) {
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setIsJumpTargetWhenFail(boolean jump) {
    }
}
