/*
 * Forwards a back-key press (key code 4) on the pay dialog's layout to its listener's onCancel,
 * without consuming the event.
 */
package com.brarolio.colorfill;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener2 implements View.OnKeyListener {
    final PayChannelDialog owner;

    BackKeyListener2(PayChannelDialog owner) { this.owner = owner; } public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 4 && owner.listener != null) {
            owner.listener.onCancel();
        }
        return false;
    }
}
