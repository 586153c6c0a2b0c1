// Stands in for the maker's sign-in SDK: QQ sign-in, not installed here (see OpenPlatform).
package com.brarolio.auth.platform;

import android.app.Activity;

public class QQPlatform extends OpenPlatform {
    public QQPlatform(Activity activity) {
        super(activity);
    }
}
