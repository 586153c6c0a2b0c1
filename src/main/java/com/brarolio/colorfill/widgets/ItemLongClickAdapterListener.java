/*
 * Reports a long press on a grid cell to the adapter's itemClickListener, with its flat index and
 * item.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

class ItemLongClickAdapterListener implements View.OnLongClickListener {
    final int position;
    final ColumnGridAdapter adapter;

    ItemLongClickAdapterListener(ColumnGridAdapter gridAdapter, int pos) {
        adapter = gridAdapter;
        position = pos;
    }

    @Override
    public boolean onLongClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemLongClick(position, adapter.getItemAt(position));
        }
        // Returns true even when no listener is set, so every long press is consumed and no normal
        // click follows it.
        return true;
    }
}
