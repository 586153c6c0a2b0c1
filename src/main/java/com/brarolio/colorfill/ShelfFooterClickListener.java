/*
 * Click handler for the shelf list's footer row that opens the text input panel on the
 * ShelfFragment.
 */
package com.brarolio.colorfill;

import android.view.View;

class ShelfFooterClickListener implements View.OnClickListener {
    final ShelfFragment shelf;

    ShelfFooterClickListener(ShelfFragment shelf) {
        this.shelf = shelf;
    }

    @Override
    public void onClick(View v) {
        shelf.showInputPanel();
    }
}
