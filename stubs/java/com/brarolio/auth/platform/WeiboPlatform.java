// Stands in for the maker's sign-in SDK: Weibo sign-in, not installed here (see OpenPlatform).
package com.brarolio.auth.platform;

import android.app.Activity;

public class WeiboPlatform extends OpenPlatform {
    public WeiboPlatform(Activity activity) {
        super(activity);
    }
}
