package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.brarolio.colorfill.api.ApiConfig;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.AndroidUtils;

/**
 * If the user selects to go to the order page after ordering, this opens
 * the web-based order list page. In every case the activity finishes.
 * 
 */
class OrderListDialogListener implements DialogButtonListener {

    final OrderDetailActivity activity;


    OrderListDialogListener(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        // show order list if user selected that
        if (button == ButtonType.BTN_OK) {
            Intent i = new Intent(activity, WebActivity.class);
            // The sign parameter is the SHA-1 hex of uid followed directly by secret, with no
            // separator.
            String uid = AppInfo.getUid();
            String secret = AppInfo.getSecret();
            String hash = uid + secret;
            // Territory is "CN" for a Chinese locale and "US" for every other locale.
            i.putExtra("url", ApiConfig.buildApiUrl("/momi/order/orderListPage.action?sign="
                + AndroidUtils.sha1Hex(hash)
                + "&territory="
                + (AndroidUtils.isChineseLocale() ? "CN" : "US")));
            activity.startActivity(i);
            // The result is RESULT_OK whichever button was pressed; only the OK button also opens
            // the page.
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

}
