/*
 * Asks the user to confirm leaving the market screen and, on confirmation, records which reason
 * radio button was picked. Both buttons go to onClick, which forwards the choice to the listener
 * set through setListener and then dismisses the dialog. When no listener is set, clicks only
 * dismiss and no analytics event is sent.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import com.brarolio.colorfill.utils.AnalyticsEvents;

import java.util.HashMap;

public class QuitMarketDialog extends TransparentDialogFragment implements View.OnClickListener {
    /**
     * Optional; while it is null, clicks neither report a result nor log a reason.
     */
    private DialogButtonListener listener = null;

    private RadioGroup reasonGroup;
    private Button okButton;
    private Button cancelButton;

    public static QuitMarketDialog newInstance() {
        return new QuitMarketDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.dialog_warning_in_market, container, false);
        initViews(v);

        return v;
    }

    private void initViews(View v) {
        cancelButton = (Button) v.findViewById(R.id.iv_cancel);
        okButton = (Button) v.findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        reasonGroup = (RadioGroup) v.findViewById(R.id.rg_reason);
    }

    public QuitMarketDialog setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
                    break;
                case R.id.iv_ok:
                    // The listener hears OK before the reason is read, and the event below is
                    // still sent after it returns.
                    listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);

                    // getCheckedRadioButtonId gives -1 when nothing is checked, which matches no
                    // case and leaves the map empty, so the event is then logged without a reason.
                    int checkedId = reasonGroup.getCheckedRadioButtonId();
                    HashMap<String, Object> map = new HashMap<>();
                    switch (checkedId) {
                        case R.id.rb_reason_1:
                            // Each case stores the localized reason text under the same key; for
                            // example, the second button stores the quite_reason_2 string.
                            map.put("quite_market_reason", getActivity().getString(R.string.quite_reason_1));
                            break;
                        case R.id.rb_reason_2:
                            map.put("quite_market_reason", getActivity().getString(R.string.quite_reason_2));
                            break;
                        case R.id.rb_reason_3:
                            map.put("quite_market_reason", getActivity().getString(R.string.quite_reason_3));
                            break;
                        case R.id.rb_reason_4:
                            map.put("quite_market_reason", getActivity().getString(R.string.quite_reason_4));
                            break;
                        case R.id.rb_reason_5:
                            map.put("quite_market_reason", getActivity().getString(R.string.quite_reason_5));
                            break;
                    }
                    AnalyticsEvents.onEventWithParams(getActivity(), "quite_market", map);

                    break;
            }
        }

        // Runs after the listener for both buttons, and also when no listener is set.
        this.dismiss();
    }
}
