// Stands in for the maker's sign-in SDK: Facebook sign-in, not installed here (see OpenPlatform).
package com.brarolio.auth.platform;

import android.app.Activity;

public class FacebookPlatform extends OpenPlatform {
    public FacebookPlatform(Activity activity) {
        super(activity);
    }
}
