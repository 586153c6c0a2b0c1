/*
 * Asks the user to pick a payment channel and reports the choice through OnPayChannelListener.
 * newInstance records the PayPal flag in a static field that bindViews reads when the view is
 * built, showing the PayPal panel instead of the channel radio group. OK sends onPay with a
 * channel string, cancel and the back key send onCancel, and either button dismisses the dialog.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

public class PayChannelDialog extends TransparentDialogFragment implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private RadioGroup channelGroup;
    /**
     * Static, so it is shared by all instances and the latest newInstance call decides for any
     * dialog whose view is created afterwards.
     */
    private static boolean paypalMode;
    OnPayChannelListener listener;

    public static PayChannelDialog newInstance(boolean paypal) {
        paypalMode = paypal;
        return new PayChannelDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View layout = inflater.inflate(R.layout.dialog_pay_channel, container, false);
        bindViews(layout);

        // Focus lets the layout receive key events, which BackKeyListener2 needs in order to see
        // the back key.
        layout.setFocusableInTouchMode(true);
        layout.requestFocus();
        layout.setOnKeyListener(new BackKeyListener2(this));

        return layout;
    }

    private void bindViews(View layout) {
        cancelButton = (Button) layout.findViewById(R.id.iv_cancel);
        okButton = (Button) layout.findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        channelGroup = (RadioGroup) layout.findViewById(R.id.rg_pay_channel);
        channelGroup.check(R.id.rb_channel_alipay);
        if (paypalMode) {
            channelGroup.setVisibility(View.GONE);
            layout.findViewById(R.id.layout_paypal).setVisibility(View.VISIBLE);
        }
    }

    public PayChannelDialog setListener(OnPayChannelListener l) {
        listener = l;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    listener.onCancel();
                    break;
                case R.id.iv_ok:
                    // Defaults to "alipay"; the rb_channel_wx button yields an empty string, and
                    // any other checked id keeps the default.
                    int id = channelGroup.getCheckedRadioButtonId();
                    String channel = "alipay";
                    switch (id) {
                        case R.id.rb_channel_alipay:
                            channel = "alipay";
                            break;
                        case R.id.rb_channel_wx:
                            channel = "";
                            break;
                    }
                    listener.onPay(channel);
                    break;
            }
        }
        // Dismisses on every click, even when no listener is set.
        dismiss();
    }

    interface OnPayChannelListener {
        public void onPay(String channel);
        public void onCancel();
    }
}
