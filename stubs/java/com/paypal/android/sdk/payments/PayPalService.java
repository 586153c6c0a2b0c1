// Stands in for the PayPal SDK's service: the app starts and stops it around an order's payment; it
// holds no connection, since no PayPal account can be reached here.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PayPalService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
