/*
 * Handles the retry button on the square fragment's network-error panel by asking the fragment to
 * refresh with reset set to true.
 */
package com.brarolio.colorfill;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    final SquareFragment squareFragment;

    RetryClickListener(SquareFragment squareFragment) {
        this.squareFragment = squareFragment;
    }

    @Override
    public void onClick(View v) {
        squareFragment.onRefresh(true);
    }
}
