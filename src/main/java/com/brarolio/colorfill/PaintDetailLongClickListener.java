/*
 * On a long press, opens the delete dialog when the stored "super_mode" preference is true, and
 * otherwise shows the paint's id as a toast.
 */
package com.brarolio.colorfill;

import android.view.View;

import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.ToastUtil;

class PaintDetailLongClickListener implements View.OnLongClickListener {
    final PaintDetailActivity activity;

    PaintDetailLongClickListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        boolean superMode = Prefs.getBoolean(activity, "super_mode", false);
        if (superMode) {
            activity.showDeleteDialog(true);

        } else {
            ToastUtil.showToast(activity.paint.id);
        }
        // Returning false leaves the long press unconsumed, so other handlers can still react to
        // it.
        return false;
    }
}
