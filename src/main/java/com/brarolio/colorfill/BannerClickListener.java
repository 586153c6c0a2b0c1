/*
 * Handles a tap on a banner by recording a "banner_click" analytics event and then opening
 * WebActivity from the fragment it was built with, with the banner's url in the "url" extra.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.view.View;

import com.brarolio.colorfill.data.Banner;
import com.brarolio.colorfill.utils.AnalyticsEvents;

class BannerClickListener implements View.OnClickListener {
    final SquareFragment fragment;
    final Banner banner;

    BannerClickListener(SquareFragment _fragment, Banner _banner) {
        fragment = _fragment;
        banner = _banner;
    }

    @Override
    public void onClick(View v) {
        AnalyticsEvents.onEvent(fragment.getActivity(), "banner_click");
        Intent intent = new Intent(fragment.getActivity(), WebActivity.class);
        intent.putExtra("url", banner.url);
        fragment.startActivity(intent);
    }
}
