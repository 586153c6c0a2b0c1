/*
 * Reports a tap on a grid cell to the adapter's itemClickListener. It passes the cell's flat index
 * and the item looked up through getItemAt when the tap happens. With no listener set, the tap
 * does nothing.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

class ItemClickAdapterListener implements View.OnClickListener {
    final int position;
    final ColumnGridAdapter adapter;

    ItemClickAdapterListener(ColumnGridAdapter gridAdapter, int pos) {
        adapter = gridAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(position, adapter.getItemAt(position));
        }
    }
}
