/*
 * Forwards a tap on a gallery cell's picture to the adapter listener's onImageClick, with the item
 * bound in getItemView.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class GalleryImageClickListener implements View.OnClickListener {
    final GalleryAdapter owner;
    final PaintInfo info;

    GalleryImageClickListener(GalleryAdapter a, PaintInfo i) { owner = a; info = i; } public void onClick(View view)
    {
        // The tap does nothing while the adapter has no listener.
        if (owner.listener != null)
            owner.listener.onImageClick(info);
    }
}
