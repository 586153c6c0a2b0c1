/*
 * Shows a text-input dialog with an optional title and confirm label and reports to a
 * DialogButtonListener. The setters must run before the view is created, since bindViews reads
 * them once. Confirm reports BTN_OK before dismissing, and every dismissal reports BTN_CANCEL
 * through onDismiss, so a confirmed dialog delivers OK and then CANCEL.
 */
package com.brarolio.colorfill;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class TextInputDialogFragment extends TransparentDialogFragment implements View.OnClickListener {
    public static TextInputDialogFragment newInstance() {
        return new TextInputDialogFragment();
    }

    private EditText input;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private DialogButtonListener listener;
    private String titleText;
    private String confirmText;
    private String hintText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_edit_cawayi, container, false);
        bindViews(rootView);
        // Taps on the root view or the cancel button match no case in onClick and only dismiss.
        rootView.setOnClickListener(this);
        return rootView;
    }

    private void bindViews(View root) {
        input = (EditText) root.findViewById(R.id.content);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }
        // Without a confirm text the button keeps its label from the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        if (!TextUtils.isEmpty(hintText)) {

        }
    }

    public TextInputDialogFragment setTitle(String title) {
        titleText = title;
        return this;
    }

    public TextInputDialogFragment setHint(String hint) {
        hintText = hint;
        return this;
    }

    public TextInputDialogFragment setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    /**
     * Only valid once the view has been created, as it reads the EditText.
     */
    public String getText() {
        return input.getText().toString();
    }

    public TextInputDialogFragment setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks only close the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.btn_confirm:
                listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                break;
        }
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including the one after a confirm, so listeners see BTN_CANCEL
        // then too.
        if (listener != null) {
            listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
        }
    }
}
