/*
 * Handles the server reply to a favorite request: it closes the loading dialog, and if the
 * activity's paint is marked collected, it plays the collect animation and shows a success toast.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PaintDetailFavoriteCallback implements Request.Callback {
    final PaintDetailActivity activity;

    PaintDetailFavoriteCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        if (activity.paint.collected) {
            activity.playLikeAnimation(R.drawable.ic_collect_active);
            ToastUtil.showToastResId(R.string.add_favorite_success);
        }
    }
}
