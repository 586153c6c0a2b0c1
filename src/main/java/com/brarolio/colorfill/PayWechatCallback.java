/*
 * Handles the reply to a charge request. When errorCode and status are both zero, it launches the
 * app's WXPayEntryActivity with the returned charge; otherwise it shows the server reason or the
 * transport error as a toast.
 */
package com.brarolio.colorfill;

import android.content.ComponentName;
import android.content.Intent;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.ChargeResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class PayWechatCallback implements Request.Callback {
    final PayActivity activity;

    PayWechatCallback(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Response response) {
        LoadingDialog.dismiss();
        ChargeResponse chargeRes = (ChargeResponse) response;
        if (chargeRes.errorCode == 0) {
            if (chargeRes.status == 0) {
                Intent intent = new Intent();
                String packageName = activity.getPackageName();
                // The target class name is built from the app's package name p as p +
                // ".wxapi.WXPayEntryActivity", so an activity with that name must be declared for
                // the explicit intent to resolve.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                // The charge is passed under this exact extra key, so the receiving activity must
                // read the same key.
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", chargeRes.charge);
                // The payment outcome comes back through onActivityResult with request code 1020.
                activity.startActivityForResult(intent, 1020);
            } else {
                ToastUtil.showToast(chargeRes.reason);
            }
        } else {
            LoadingDialog.dismiss();
            ToastUtil.showToast(chargeRes.errorMessage);
        }
    }
}
