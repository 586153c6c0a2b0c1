/*
 * Shows a text-input dialog with an optional title, preset text and either an icon row or labelled
 * confirm and cancel buttons, and reports clicks to a DialogButtonListener. Callers configure it
 * through the chained setters before it is shown, because bindViews reads title, inputText and
 * confirmText only once, when the view is created. Every click ends in dismiss(), and a listener
 * handling the result reads the entered text back through getInput before that dismissal.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmInputDialogFragment extends TransparentDialogFragment implements View.OnClickListener {
    public static ConfirmInputDialogFragment newInstance() {
        return new ConfirmInputDialogFragment();
    }

    private EditText input;
    private ImageView okIcon;
    private ImageView cancelIcon;
    private Button confirmButton;
    private Button cancelButton;
    private TextView titleView;
    private View optionLayout;
    private DialogButtonListener listener;
    private String title;
    private String inputText;
    private String confirmText;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.dialog_edit, container, false);
        bindViews(rootView);
        // A tap on the root view matches no case in onClick, so it only dismisses the dialog.
        rootView.setOnClickListener(this);
        return rootView;
    }

    private void bindViews(View root) {
        cancelIcon = (ImageView) root.findViewById(R.id.iv_cancel);
        okIcon = (ImageView) root.findViewById(R.id.iv_ok);
        input = (EditText) root.findViewById(R.id.content);
        okIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        optionLayout = root.findViewById(R.id.layout_option);
        confirmButton = (Button) root.findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) root.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        titleView = (TextView) root.findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // A confirm text swaps the icon row for the two labelled buttons; without one the layout
        // stays as inflated.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            optionLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(inputText)) {
            input.setText(inputText);
            // Puts the cursor after the preset text, for example after the fifth character for a
            // five-character string.
            input.setSelection(inputText.length());
        }
    }

    public ConfirmInputDialogFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmInputDialogFragment setInputText(String input) {
        this.inputText = input;
        return this;
    }

    public ConfirmInputDialogFragment setConfirmText(String text) {
        this.confirmText = text;
        return this;
    }

    /**
     * Reads the live EditText, so it only works after onCreateView has bound the views.
     */
    public String getInput() {
        return input.getText().toString();
    }

    public ConfirmInputDialogFragment setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        // iv_ok and btn_confirm both report BTN_OK and only iv_cancel reports BTN_CANCEL;
        // btn_cancel and the root view match no case and close without any callback.
        switch (v.getId()) {
            case R.id.iv_cancel:
                listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
                break;
            case R.id.iv_ok:
                listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                break;
            case R.id.btn_confirm:
                listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                break;
        }
        // The listener runs before this dismissal, while the views it may read are still in place.
        dismiss();
    }
}
