// Stands in for the maker's sign-in SDK: a sign-in platform whose app is not installed here, so
// every login and user-info request reports "cancelled" (code 1000000) on the main thread.
package com.brarolio.auth.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.brarolio.auth.api.AuthClient;
import com.brarolio.auth.api.TokenResult;
import com.brarolio.auth.api.UserInfoResult;
import com.brarolio.sdk.core.ErrorMessages;

public class OpenPlatform {
    static final int CANCELLED = 1000000;
    private AuthClient.TokenListener authListener;

    public OpenPlatform(Activity activity) {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean isInstalled(Context context) {
        return false;
    }

    public void setAuthListener(AuthClient.TokenListener listener) {
        authListener = listener;
    }

    public void login(Activity activity) {
        final AuthClient.TokenListener listener = authListener;
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            public void run() {
                listener.onTokenResult(new TokenResult(CANCELLED, ErrorMessages.get(CANCELLED)));
            }
        });
    }

    public void getUserInfo(final AuthClient.UserInfoListener listener) {
        post(new Runnable() {
            public void run() {
                listener.onUserInfoResult(new UserInfoResult(CANCELLED, ErrorMessages.get(CANCELLED)));
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
