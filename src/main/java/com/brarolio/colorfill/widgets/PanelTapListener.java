/*
 * Handles taps on the panel's ColorDoubleLinear. While the panel is in guide mode, a tap only
 * shows a toast saying the guide must be finished first; otherwise the panel handles the tap with
 * the stored context.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.ToastUtil;

class PanelTapListener implements ColorDoubleLinear.ColorDoubleLinearListener {
    final MiddleColorPanel panel;
    final Context context;

    PanelTapListener(MiddleColorPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

    @Override
    public void onTap() {
        if (panel.inGuide) {
            ToastUtil.showToastResId(R.string.guide_finish_to_unlock_function);
        } else {
            panel.onColorLinearTapped(context);
        }
    }
}
