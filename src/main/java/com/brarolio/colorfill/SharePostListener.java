/*
 * Shows toasts for a social share started from the share dialog: a notice when it starts, and
 * success or failure when it ends.
 */
package com.brarolio.colorfill;

import com.brarolio.colorfill.utils.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener implements SocializeListeners.SnsPostListener {
    final ShareDialog dialog;

    SharePostListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onStart() {
        ToastUtil.showToastResId(R.string.sharing);
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        // Only status code 200 counts as success; any other code shows the failure toast.
        if (stCode == 200) {
            ToastUtil.showToastResId(R.string.share_ok);
        } else {
            ToastUtil.showToastResId(R.string.share_fail);
        }
    }
}
