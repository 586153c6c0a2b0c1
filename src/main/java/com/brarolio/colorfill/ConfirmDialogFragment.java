/*
 * Builds a small confirmation dialog from settings passed through chained setters, then reports
 * the user's choice through a DialogButtonListener. The setters only store fields. onCreateView
 * restores the same fields from the saved Bundle when the fragment is recreated, and bindViews
 * then applies them to the inflated layout, so the dialog must be configured before its view is
 * created. Every button press passes a result to the listener, if one is set, and then dismisses
 * the dialog.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ConfirmDialogFragment extends TransparentDialogFragment implements View.OnClickListener {
    private ImageView okIcon;
    private ImageView cancelIcon;
    private TextView okText;
    private TextView contentText;

    /**
     * The message comes from text when it is non-null; otherwise bindViews looks up textId as a
     * string resource.
     */
    private String text;
    private int textId = 0;
    /**
     * hideCancel hides only the cancel icon. okOnly hides both icons and shows the text OK button
     * instead, so okOnly takes precedence over hideCancel.
     */
    private boolean hideCancel = false;
    private boolean okOnly = false;
    /**
     * A value of zero keeps the icon from the layout; any other value replaces it in bindViews.
     */
    private int okIconRes;
    private int cancelIconRes;

    /**
     * The listener is not written to the saved Bundle, so after recreation it is null until
     * setListener is called again, and a press then only dismisses the dialog.
     */
    private DialogButtonListener listener;

    public static ConfirmDialogFragment newInstance() {
        return new ConfirmDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog, container, false);
        // Restoring before bindViews lets a recreated dialog show the same text and buttons. These
        // keys must match the ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            this.text = savedInstanceState.getString("text");
            this.textId = savedInstanceState.getInt("text_id");
            this.hideCancel = savedInstanceState.getBoolean("hide_cancel");
            this.okIconRes = savedInstanceState.getInt("icon_id_ok");
            this.okOnly = savedInstanceState.getBoolean("ok_only");
            this.cancelIconRes = savedInstanceState.getInt("icon_id_cancel");
        }
        bindViews(view);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("text", text);
        outState.putInt("text_id", textId);
        outState.putBoolean("hide_cancel", hideCancel);
        outState.putInt("icon_id_ok", okIconRes);
        outState.putBoolean("ok_only", okOnly);
        outState.putInt("icon_id_cancel", cancelIconRes);
    }

    public ConfirmDialogFragment setTextId(int txtId) {
        this.textId = txtId;
        return this;
    }

    public ConfirmDialogFragment setText(String text) {
        this.text = text;
        return this;
    }

    public ConfirmDialogFragment hideCancelButton() {
        this.hideCancel = true;
        return this;
    }

    public ConfirmDialogFragment showOkOnly() {
        this.okOnly = true;
        return this;
    }

    public ConfirmDialogFragment setOkIconRes(int iconId) {
        this.okIconRes = iconId;
        return this;
    }

    public ConfirmDialogFragment setCancelIconRes(int iconId) {
        this.cancelIconRes = iconId;
        return this;
    }

    private void bindViews(View root) {
        cancelIcon = (ImageView) root.findViewById(R.id.iv_cancel);
        okIcon = (ImageView) root.findViewById(R.id.iv_ok);
        okText = (TextView) root.findViewById(R.id.btn_text_ok);
        contentText = (TextView) root.findViewById(R.id.content);

        okIcon.setOnClickListener(this);
        cancelIcon.setOnClickListener(this);
        okText.setOnClickListener(this);
        if (hideCancel) {
            cancelIcon.setVisibility(View.GONE);
        }
        if (okOnly) {
            okIcon.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.GONE);
            okText.setVisibility(View.VISIBLE);
        }
        // A non-null text takes priority. For example, if setText("Delete?") and setTextId are
        // both called, the dialog shows "Delete?".
        contentText.setText(text == null ? getActivity().getString(textId) : text);
        if (okIconRes != 0) {
            okIcon.setImageResource(okIconRes);
        }
        if (cancelIconRes != 0) {
            cancelIcon.setImageResource(cancelIconRes);
        }
    }

    public ConfirmDialogFragment setListener(DialogButtonListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // The OK icon and the text OK button both report BTN_OK, so the listener cannot tell
            // which one was pressed.
            switch (v.getId()) {
                case R.id.iv_cancel:
                    listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
                    break;
                case R.id.iv_ok:
                    listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                    break;
                case R.id.btn_text_ok:
                    listener.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                    break;
            }
        }
        // The dialog is dismissed on every press, including when no listener is set or the view id
        // matches no case.
        dismiss();
    }
}
