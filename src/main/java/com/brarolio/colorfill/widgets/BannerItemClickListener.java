/*
 * Passes a click on a banner page to the adapter's BannerListener, with the clicked view and the
 * page position fixed when the page was instantiated.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

class BannerItemClickListener implements View.OnClickListener {
    final int position;
    final FlashBannerView.BannerPagerAdapter adapter;

    BannerItemClickListener(FlashBannerView.BannerPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onBannerClick(position, v);
    }
}
