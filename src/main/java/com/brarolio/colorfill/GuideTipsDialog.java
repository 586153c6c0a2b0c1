/*
 * Shows a transparent guide-tips dialog whose text can be supplied before or after its view
 * exists. setTips stores the text, and initViews applies it once the layout is inflated; if the
 * views are already bound, setTips applies it at once. Tapping the close button dismisses the
 * dialog and then tells the optional callback. Both setters return the dialog so calls can be
 * chained after newInstance.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class GuideTipsDialog extends TransparentDialogFragment implements View.OnClickListener {
    private View multipleTipsLayout;
    private TextView tipsView;
    private View closeButton;

    /**
     * Pending single-tip text; while it is null the layout stays as inflated.
     */
    private CharSequence tips;

    interface GuideTipsCallback {
        void onClose();
    }

    private GuideTipsCallback listener;

    public static GuideTipsDialog newInstance() {
        return new GuideTipsDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View v = inflater.inflate(R.layout.layout_guide_tips, container, false);
        initViews(v);

        return v;
    }

    private void initViews(View v) {
        closeButton = v.findViewById(R.id.iv_cancel);
        closeButton.setOnClickListener(this);

        multipleTipsLayout = v.findViewById(R.id.layout_multiple_tips);
        tipsView = (TextView) v.findViewById(R.id.tv_tips);

        // Applies text set before onCreateView; binding the views here is also what lets later
        // setTips calls update the screen directly.
        if (tips != null) {
            multipleTipsLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }
    }

    public GuideTipsDialog setTips(CharSequence tips) {
        this.tips = tips;

        // The views are null until initViews runs, so early calls only store the text; a null
        // argument here still hides the multiple-tips layout.
        if (multipleTipsLayout != null && tipsView != null) {
            multipleTipsLayout.setVisibility(View.GONE);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(tips);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;
            default:
                break;
        }
    }

    public GuideTipsDialog setListener(GuideTipsCallback listener) {
        this.listener = listener;
        return this;
    }
}
