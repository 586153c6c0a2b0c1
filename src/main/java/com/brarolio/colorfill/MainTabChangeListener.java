/*
 * Reacts to main tab switches by clearing flags tied to certain tabs, then refreshing the red-dot
 * markers on every switch.
 */
package com.brarolio.colorfill;

import android.widget.TabHost;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabChanged(String tabId) {
        // The tab at index 1 logs an analytics event and clears the shop's new flag before
        // updateRedDots runs.
        if (tabId.equals(MainActivity.TAB_TAGS[1])) {
            AnalyticsEvents.onEvent(activity, "tab_shop_checked");
            AppInfo.setShopNew(false);
        }
        // Index 4 clears the debug-mode flag that UnreadCountResponseHandler can set.
        if (tabId.equals(MainActivity.TAB_TAGS[4])) {
            AppInfo.setDebugMode(false);
        }
        activity.updateRedDots();
    }
}
