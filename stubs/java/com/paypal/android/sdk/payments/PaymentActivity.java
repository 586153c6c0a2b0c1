// Stands in for the PayPal SDK's payment screen: no payment can be made here, so it answers
// cancelled (unpaid) unless a test's own call set a payment with setTestPayment. Then it answers
// RESULT_OK with a confirmation: that payment's id, state "approved", and the payment it was given.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends Activity {
    /** The payment asked for, as JSON (amount, currency_code, short_description, invoice_number). */
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.paymentDetails";
    /** The confirmation answered, as JSON. */
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

    private static String testPayment;

    /** For tests only: the next payment screen pays, with this payment id. */
    public static void setTestPayment(String paymentId) {
        testPayment = paymentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (testPayment == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                JSONObject response = new JSONObject().put("id", testPayment).put("state", "approved");
                // The payment is read as a JSON string and the confirmation is answered as a
                // string, where the PayPal SDK passes PayPalPayment and PaymentConfirmation
                // parcelables.
                JSONObject confirmation = new JSONObject().put("response", response)
                        .put("payment", new JSONObject(getIntent().getStringExtra(EXTRA_PAYMENT)));
                setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation.toString()));
            } catch (JSONException e) {
                setResult(RESULT_CANCELED);
            }
            testPayment = null;
        }
        finish();
    }
}
