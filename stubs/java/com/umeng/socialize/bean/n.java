// Stands in for the Umeng social SDK's config (obfuscated name kept): no share target is installed,
// so none is selected and no single-sign-on handler is registered.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.y;

public class n {
    private static final n instance = new n();

    /** The selected share target. */
    public static SHARE_MEDIA o() {
        return null;
    }

    public static n b() {
        return instance;
    }

    /** The SSO handler registered for a request code. */
    public y a(int requestCode) {
        return null;
    }
}
