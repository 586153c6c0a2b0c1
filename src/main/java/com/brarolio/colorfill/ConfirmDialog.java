/*
 * Shows a confirm dialog from a round-style layout, with optional title and content text set
 * through chained setters. The setters only store strings, and bindViews reads them once when the
 * view is created, so they must be called before the view is inflated to have any effect. A
 * secondary layout with its own confirm button is made visible only on a tablet under a Chinese
 * locale. A click on any of the three buttons reports a ButtonType to the optional callback, and
 * then the dialog dismisses itself.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.utils.AndroidUtils;

public class ConfirmDialog extends TransparentDialogFragment implements View.OnClickListener{
	private Button cancelButton, okButton;
    private DialogButtonListener callback;
    private TextView titleView, contentView, subContentView;
    private String title, content , subContent;
	private View subOkButton, subLayout;
	/**
	 * Returns a dialog with no text and no callback; set them with the setters before showing it.
	 */
	public static ConfirmDialog newInstance() {
		return new ConfirmDialog();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.dialog_round_style, container, false);
        bindViews(v);
		return v;
	}

    private void bindViews(View view) {
        cancelButton = (Button) view.findViewById(R.id.iv_cancel);
		okButton = (Button) view.findViewById(R.id.iv_ok);
        okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tv_title);
        contentView = (TextView) view.findViewById(R.id.tv_content);
        subContentView = (TextView) view.findViewById(R.id.tv_sub_content);
        // A title or content view keeps its layout visibility unless a non-empty string was set,
        // so a null or empty string leaves that view untouched.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setVisibility(View.VISIBLE);
        }
		subLayout = view.findViewById(R.id.layout_sub);
		// The sub layout is shown only when both checks pass, and subContent is applied only
		// inside this branch, so on other devices it is never displayed.
		if (AndroidUtils.isChineseLocale() && AppInfo.isTablet()) {
			subLayout.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(subContent)) {
				subContentView.setText(subContent);
			}
		}
		// The sub confirm button gets the click listener on every device, whether or not its
		// layout is visible.
		subOkButton = view.findViewById(R.id.tv_sub_ok);
		subOkButton.setOnClickListener(this);
    }

    public ConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ConfirmDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog setSubContent(String subContent) {
        this.subContent = subContent;
        return this;
    }

    public ConfirmDialog setCallback(DialogButtonListener callback) {
		this.callback = callback;
		return this;
	}

    @Override
    public void onClick(View v) {
        // With no callback, a click still dismisses the dialog; a view id outside the three cases
        // reports nothing but also dismisses.
        if (callback != null) {
            switch (v.getId()) {
                case R.id.iv_cancel:
                    callback.onDialogResult(this, DialogButtonListener.ButtonType.BTN_CANCEL);
                    break;
                case R.id.iv_ok:
                    callback.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OK);
                    break;
				case R.id.tv_sub_ok:
					callback.onDialogResult(this, DialogButtonListener.ButtonType.BTN_OTHER);
					break;
            }
        }
        dismiss();
    }
}
