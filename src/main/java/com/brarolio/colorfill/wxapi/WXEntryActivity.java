/*
 * Receives WeChat SDK callbacks by passing each incoming intent to a freshly created IWXAPI, with
 * this activity as the event handler; onCreate finishes the activity right after. Login results
 * (SendAuth.Resp) are handled here: success is stored in the static WeixinAuthHolder.authResp, and
 * failure shows the sign-in error toast. Other responses and all requests go to shareHandler,
 * which is looked up before each intent is handled, and they are dropped while no handler of the
 * expected type has been found.
 */
package com.brarolio.colorfill.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.login.weixin.WeixinAuthHolder;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.n;
import com.umeng.socialize.e.d.a_2;
import com.umeng.socialize.sso.y;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private final String TAG = a_2.class.getSimpleName();

    protected com.umeng.socialize.e.a.a_2 shareHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "### WXCallbackActivity   onCreate");

        findWeChatHandler();

        handleWxIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "### WXCallbackActivity   onNewIntent");
        super.onNewIntent(intent);
        // handleWxIntent reads getIntent() rather than its argument, so the new intent must be
        // stored first; otherwise the previous intent would be handled again.
        setIntent(intent);

        findWeChatHandler();

        handleWxIntent(intent);
    }

    protected void findWeChatHandler() {
        SHARE_MEDIA type = n.o();
        // The code passed to the lookup depends on whether n.o() returns WEIXIN_CIRCLE. When the
        // result is not of the expected class, shareHandler keeps whatever value it had before.
        int config = type == SHARE_MEDIA.WEIXIN_CIRCLE ? 10085 : 10086;
        y ssoHandler = n.b().a(config);
        if (ssoHandler instanceof com.umeng.socialize.e.a.a_2) {
            shareHandler = (com.umeng.socialize.e.a.a_2) ssoHandler;
        }
    }

    protected void handleWxIntent(Intent intent) {
        Log.d(TAG, "### WXCallbackActivity   handleIntent()");
        IWXAPI api = createWxApi();
        if (api != null) {
            api.handleIntent(getIntent(), this);
        } else {
            Log.e(TAG, "### WXCallbackActivity   wxApi == null ");
        }
    }

    protected IWXAPI createWxApi() {
        String appId = "YOUR_WECHAT_APP_ID";
        // A new API object is created and registered for every handled intent.
        IWXAPI api = WXAPIFactory.createWXAPI(this, appId, true);
        api.registerApp(appId);
        return api;
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WeixinAuthHolder.authResp = (SendAuth.Resp) resp;
            } else {
                ToastUtil.showToastResId(R.string.error_signin);
            }
        } else if (shareHandler != null) {
            shareHandler.d().onResp(resp);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        if (shareHandler != null) {
            shareHandler.d().onReq(req);
        }
        // The activity closes after any request, whether or not a handler received it.
        finish();
    }
}
