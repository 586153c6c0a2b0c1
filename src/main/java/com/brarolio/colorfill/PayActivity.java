/*
 * Runs one payment and tells its caller only whether it was paid, always through finishWithResult.
 * onCreate picks the path from pay_type. The helper listeners (purchase check, purchase, pay
 * dialog, charge, PayPal verify, feedback) call back into the package-private methods, which start
 * the next step and eventually finish the activity. The billing client and the PayPal service
 * created in onCreate are torn down in onDestroy under the same conditions.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.brarolio.billing.util.BillingClient;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.ChargeRequest;
import com.brarolio.colorfill.api.PayPalVerifyRequest;
import com.brarolio.colorfill.data.OrderInfo;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Pays for an outline (pay_type 0, "template_info") through Google Play billing, or for an order
 * (pay_type 1, "order_info") through a Ping++ channel in China, elsewhere through PayPal, whose
 * confirmation the server verifies. RESULT_OK only when the payment went through.
 */
public class PayActivity extends BaseActivity {
    /**
     * These request codes tell results apart in onActivityResult, which handles only
     * REQUEST_CHARGE and REQUEST_PAYPAL.
     */
    private static final int REQUEST_GOOGLE_PLAY = 1021;
    private static final int REQUEST_CHARGE = 1020;
    private static final int REQUEST_PAYPAL = 1022;

    /** Started for an order outside China, where the pay dialog offers PayPal instead of the Chinese channels. */
    boolean paypalServiceStarted;
    boolean purchasing;
    String channelTag;
    com.umeng.fb.e.a_2 feedbackAgent;
    private BillingClient billingClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFeedback();
        // A missing pay_type reads as 0, so an intent without it takes the Google Play path.
        if (getIntent().getIntExtra("pay_type", 0) == 0) {
            TemplateInfo template = (TemplateInfo) getIntent().getSerializableExtra("template_info");
            billingClient = new BillingClient(this);
            billingClient.startSetup(new PayPurchaseCheckListener(this, billingClient, template));
        } else {
            // The service must be started and the flag set before createOrder runs, because the
            // pay dialog is built from that flag.
            if (!AndroidUtils.isChineseLocale()) {
                startService(new Intent(this, PayPalService.class));
                paypalServiceStarted = true;
            }
            createOrder((OrderInfo) getIntent().getSerializableExtra("order_info"));
        }
    }

    private void setupFeedback() {
        String uid = AppInfo.getUid();
        String guid = AppInfo.getGuid();
        // A non-empty uid takes priority. Example: with no uid and the guid "ab-cd-ef" the tag is
        // "$ef"; a guid without a hyphen leaves channelTag null.
        if (!TextUtils.isEmpty(uid)) {
            channelTag = "#" + uid;
        } else if (guid != null && guid.lastIndexOf('-') >= 0) {
            channelTag = "$" + guid.substring(guid.lastIndexOf('-') + 1);
        }
        feedbackAgent = new com.umeng.fb.b_2(this).b();
    }

    final void purchaseViaGooglePlay(BillingClient client, TemplateInfo template) {
        purchasing = true;
        // The product id is the fixed prefix plus the template's tid, so tid 12 gives
        // com.brarolio.fillcolor.12.
        client.launchPurchaseFlow(this, "com.brarolio.fillcolor." + template.tid, REQUEST_GOOGLE_PLAY,
                new PayPurchaseListener(this, template));
    }

    final void createOrder(OrderInfo order) {
        // The chosen channel comes back through PayDialogListener, which holds this order.
        PayChannelDialog.newInstance(paypalServiceStarted).setListener(new PayDialogListener(this, order))
                .show(getSupportFragmentManager(), "pay_channel");
    }

    final void submitPaymentInfo(OrderInfo order, String channel) {
        // Shown before the request; PayWechatCallback receives the charge response for this order.
        LoadingDialog.show(this);
        new ChargeRequest(order.orderId, channel).execute(new PayWechatCallback(this));
    }

    final void startPayPalCheckout(OrderInfo order) {
        try {
            // The PayPal payment carries only the order id, as its invoice number; if the JSON
            // cannot be built, the activity ends as unpaid.
            String payment = new JSONObject().put("invoice_number", order.orderId).toString();
            startActivityForResult(new Intent(this, PaymentActivity.class).putExtra(PaymentActivity.EXTRA_PAYMENT, payment),
                    REQUEST_PAYPAL);
        } catch (JSONException e) {
            finishWithResult(false);
        }
    }

    final void showNameEdit() {
        TextInputDialogFragment.newInstance().setTitle(getString(R.string.shop_feedback_hint))
                .setListener(new PayDialogResultListener(this)).show(getSupportFragmentManager(), "pay_feedback");
    }

    final void openFeedback() {
        feedbackAgent.a(new PayFeedbackListener(this));
    }

    final void finishWithResult(boolean paid) {
        setResult(paid ? RESULT_OK : RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHARGE) {
            // Paid only when the charge screen returned OK with pay_result exactly "success"; a
            // missing intent or any other value, such as "cancel", counts as unpaid.
            finishWithResult(resultCode == RESULT_OK && data != null
                    && "success".equals(data.getStringExtra("pay_result")));
        } else if (requestCode == REQUEST_PAYPAL) {
            if (resultCode == RESULT_OK && data != null) {
                // The confirmation goes to the server for verification, and PayPalVerifyCallback
                // later ends the activity with the verdict.
                LoadingDialog.show(this);
                new PayPalVerifyRequest(data.getStringExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION))
                        .execute(new PayPalVerifyCallback(this));
            } else {
                // PayPal was cancelled or returned no data.
                finishWithResult(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The client exists only on the pay_type 0 path, and the service runs only when it was
        // started for an order, so both checks mirror onCreate.
        if (billingClient != null) {
            billingClient.release();
        }
        if (paypalServiceStarted) {
            stopService(new Intent(this, PayPalService.class));
        }
        super.onDestroy();
    }
}
