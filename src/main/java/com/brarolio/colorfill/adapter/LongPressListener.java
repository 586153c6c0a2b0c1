/*
 * Long-pressing a gallery item calls the adapter's showSuperDialog with the item's id, returning
 * true so the press is consumed.
 */
package com.brarolio.colorfill.adapter;

import android.view.View;

import com.brarolio.colorfill.data.PaintInfo;

class LongPressListener implements View.OnLongClickListener {
    final PaintInfo info;
    final GalleryAdapter owner;

    LongPressListener(GalleryAdapter owner, PaintInfo i) { this.owner = owner; info = i; }

    public boolean onLongClick(View view) {
        owner.showSuperDialog(info.id);
        return true;
    }
}
