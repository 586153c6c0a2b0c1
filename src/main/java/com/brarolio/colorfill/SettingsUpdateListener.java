/*
 * Reports the result of an update check from the settings screen with a toast.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ToastUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class SettingsUpdateListener implements UmengUpdateListener {
    final SettingsActivity activity;

    SettingsUpdateListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // A null response is treated as a network failure; when an update exists, nothing is shown
        // here.
        if (updateInfo == null) {
            ToastUtil.showToastResId(R.string.error_network);
        } else if (!updateInfo.hasUpdate) {
            ToastUtil.showToastResId(R.string.no_update);
            // The global listener is cleared only after a no-update result.
            UmengUpdateAgent.setUpdateListener(null);
        }
    }
}
