/*
 * A transparent dialog fragment with OK and cancel buttons that reports the tapped one to an
 * optional DialogButtonListener, then dismisses itself. Callers build it with newInstance, chain
 * setCallback and then show it; with no callback a tap only closes the dialog.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class ShoppingSuccessDialog extends TransparentDialogFragment implements View.OnClickListener {
    private Button okButton;
    private Button cancelButton;
    private DialogButtonListener callback;

    public ShoppingSuccessDialog() {
        // Required empty public constructor
    }

    public static ShoppingSuccessDialog newInstance() {
        return new ShoppingSuccessDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_shopping_success, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.iv_cancel);
        okButton = (Button) view.findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * Returns this for chaining after newInstance. The callback is a plain field, not put in the
     * arguments, so a dialog the system re-creates has none.
     */
    public ShoppingSuccessDialog setCallback(DialogButtonListener callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    callback.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
                    break;
                case R.id.iv_ok:
                    callback.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                    break;
            }
        }
        // Dismissal follows the callback for both buttons and also runs when no callback was set.
        dismiss();
    }
}
