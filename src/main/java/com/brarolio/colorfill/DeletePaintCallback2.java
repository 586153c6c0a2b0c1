package com.brarolio.colorfill;

import com.hisrv.lib.http.HttpRequest;
import com.hisrv.lib.http.HttpResponse;
import com.brarolio.colorfill.api.DeletePaintResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Reports the deletion outcome only by toast and does not change any list. Message, reason and ok
 * are chosen as in AddToFavoritesCallback.
 */
class DeletePaintCallback2 implements HttpRequest.Callback {
    final ShareDialog2 owner;

    DeletePaintCallback2(ShareDialog2 _owner) { owner = _owner; }

    @Override
    public void onResponse(HttpResponse response0) {
        LoadingDialog.dismiss();
        DeletePaintResponse response = (DeletePaintResponse) response0;
        if (response.code == 0) {
            if (response.status == 0) {
                ToastUtil.showToast(R.string.ok);
            } else {
                ToastUtil.showToast(response.reason);
            }
        } else {
            ToastUtil.showToast(response.message);
        }
    }
}
