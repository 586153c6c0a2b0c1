package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.DeletePaintResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * If we have successfully deleted this paint, then we will indicate to
 * the caller of PaintDetailActivity that data has changed so that it
 * will reload. Otherwise, we notify of an error message.
 * 
 */
class DeletePaintCallback implements Request.Callback {

    final PaintDetailActivity activity;


    DeletePaintCallback(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        // errorCode is checked before status; each failure level shows its own message field.
        DeletePaintResponse res = (DeletePaintResponse)response;
        if (res.errorCode == 0) {
            if (res.status == 0) {
                // The toast text is filled with the painting's title.
                ToastUtil.showToast(activity.getString(R.string.delete_ok, activity.paint.title));
                Intent intent = new Intent();
                // refreshMine tells the caller to reload, and it is set before finish so the
                // caller receives it.
                intent.putExtra("refreshMine", true);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();

            } else {
                ToastUtil.showToast(res.reason);
            }

        } else {
            ToastUtil.showToast(res.errorMessage);
        }
    }
}
