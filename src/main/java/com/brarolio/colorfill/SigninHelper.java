/*
 * Decides whether a user action can go ahead now or must wait for sign-in. signinIfNeeded returns
 * true only when AppInfo already holds a uid. Otherwise it reads the saved login from preferences.
 * With none saved it reports SIGNIN_REQUIRED_CODE; with one it starts a background LoginRequest
 * whose AutoSigninCallback reports later through the listener. Both cases return false.
 */
package com.brarolio.colorfill;

import android.content.Context;
import android.text.TextUtils;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.LoginRequest;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.utils.AnalyticsEvents;

public class SigninHelper {
    /**
     * Tells listeners that the user must sign in by hand; SigninRequiredListener reacts only to
     * this value.
     */
    public static final int SIGNIN_REQUIRED_CODE = 987654;

    public static interface OnSigninFailListener {
        void onSigninFailed(int fail);
    }

    public boolean signinIfNeeded(Context context, OnSigninFailListener listener) {
        if (context == null) {
            return false;
        }
        // The application context is what AutoSigninCallback keeps, so a pending login does not
        // hold on to an Activity.
        context = context.getApplicationContext();
        if (AppInfo.getUid() == null) {
            String openUid = Prefs.getString(context, "open_uid");
            int openType = Prefs.getInt(context, "open_type", -1);
            String token = Prefs.getString(context, "", null);
            String momiUid = Prefs.getString(context, "momi_uid", null);
            if (TextUtils.isEmpty(openUid) || openType == -1) {
                if (listener != null) {
                    listener.onSigninFailed(SIGNIN_REQUIRED_CODE);
                }
                /* we have nothing..*/
                return  false;
            }
            else {
                // Only platform type 6 sends a token and uses momi_uid as the id; if momi_uid was
                // never stored, openUid ends up null and sign-in is requested.
                if (openType != 6) {
                    token = null;
                }
                else {
                    openUid = momiUid;
                }
                if (openUid != null) {
                    new LoginRequest(openType, openUid, token)
                            .execute(new AutoSigninCallback(this, context, listener));
                }
                else if (listener != null) {
                    listener.onSigninFailed(SIGNIN_REQUIRED_CODE);
                }
            }
        }
        else {
            AnalyticsEvents.onEvent(context, "already_signin");
            return true;
        }
        return false;
    }
}
