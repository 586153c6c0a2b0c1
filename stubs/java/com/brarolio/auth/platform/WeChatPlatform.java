// Stands in for the maker's sign-in SDK: WeChat sign-in, not installed here (see OpenPlatform).
package com.brarolio.auth.platform;

import android.app.Activity;

public class WeChatPlatform extends OpenPlatform {
    public WeChatPlatform(Activity activity) {
        super(activity);
    }
}
