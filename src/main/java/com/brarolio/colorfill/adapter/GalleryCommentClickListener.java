/*
 * Forwards a tap on a gallery cell's comment count to the adapter listener's onCommentClick, with
 * the PaintInfo bound in getItemView.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class GalleryCommentClickListener implements View.OnClickListener {
    final GalleryAdapter owner;

    GalleryCommentClickListener(GalleryAdapter a, PaintInfo i) { owner = a; info = i; }

    public void onClick(View view) {
        // Checked at tap time; the tap is ignored while no listener is set.
        if (owner.listener != null) {
            owner.listener.onCommentClick(info);
        }
    }
    final PaintInfo info;
}
