// Stands in for the Weibo SDK: the Weibo app is not installed here, so nothing is registered or
// sent and no intent carries a Weibo response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            public boolean isWeiboAppInstalled() {
                // This is always false, even on a device with Weibo installed, where the SDK
                // checks for the app.
                return false;
            }

            public boolean registerApp() {
                return false;
            }

            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request) {
                return false;
            }

            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                return false;
            }
        };
    }
}
