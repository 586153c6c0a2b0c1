/*
 * Shows a small menu dialog of reply, report and copy options for a comment. onCreateView inflates
 * the layout, and bindViews routes clicks from the three option views and from the root layout to
 * onClick. onClick maps the clicked view id to a CommentOption and passes it to the listener set
 * through setOptionSelectedListener. The dialog dismisses itself after any click, whether or not a
 * listener is set.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class CommentOptionDialog extends TransparentDialogFragment implements View.OnClickListener {

    private TextView replyView;
    private TextView reportView;
    private TextView copyView;
    private OptionSelectedListener listener;

    /**
     * Creates a new dialog; the listener is attached afterwards
     * through setOptionSelectedListener.
     */
    public static CommentOptionDialog newInstance() {
        return new CommentOptionDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View layout = inflater.inflate(R.layout.layout_comment_option, container, false);
        bindViews(layout);
        return layout;
    }

    private void bindViews(View layout) {
        // The root layout listens too, so a tap outside the three options falls to the default
        // case and only dismisses the dialog.
        layout.setOnClickListener(this);
        replyView = (TextView) layout.findViewById(R.id.option_reply);
        reportView = (TextView) layout.findViewById(R.id.option_report);
        copyView = (TextView) layout.findViewById(R.id.option_copy);
        replyView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        copyView.setOnClickListener(this);
    }

    /**
     * Returns this so the call can chain onto newInstance().
     */
    public CommentOptionDialog setOptionSelectedListener(OptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            switch (view.getId()) {
                case R.id.option_reply:
                    listener.onOptionSelected(CommentOption.reply);
                    break;
                case R.id.option_report:
                    listener.onOptionSelected(CommentOption.report);
                    break;
                case R.id.option_copy:
                    listener.onOptionSelected(CommentOption.copy);
                    break;
                default:
                    break;
            }
        }
        // Runs after the switch even with no listener, so every tap closes the menu.
        dismiss();
    }

    public enum CommentOption {
        reply, report, copy
    }

    public interface OptionSelectedListener {
        void onOptionSelected(CommentOption option);
    }
}
