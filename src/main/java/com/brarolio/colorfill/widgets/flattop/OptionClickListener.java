/*
 * Turns an option's position in its row into a call on the bar's listener.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.view.View;
import android.view.ViewGroup;

/**
 * A click on an option of the bar. By position in the row: delete, copy, bring to front, flip; the
 * last child shows or hides the others.
 */
class OptionClickListener implements View.OnClickListener {
    final OutlineOptionBar bar;

    OptionClickListener(OutlineOptionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View v) {
        ViewGroup row = (ViewGroup) v.getParent();
        int index = row.indexOfChild(v);
        // The toggle is checked before the listener, so it works even when no listener is set.
        if (index == row.getChildCount() - 1) {
            bar.toggleOptions();
            return;
        }
        if (bar.listener == null) {
            return;
        }
        // Positions past 3 that are not the last child do nothing.
        switch (index) {
            case 0:
                bar.listener.onDeleteRequested();
                break;
            case 1:
                bar.listener.onCopyRequested();
                break;
            case 2:
                bar.listener.onBringToFrontRequested();
                break;
            case 3:
                bar.listener.onFlipRequested();
                break;
        }
    }
}
