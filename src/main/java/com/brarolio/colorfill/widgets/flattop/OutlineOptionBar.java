/*
 * Inflates an option row from a layout resource, places it in this frame at its natural size, and
 * gives each child of the row a click handler bound to this bar. Callers register an
 * OutlineListener whose four callbacks cover delete, copy, bring-to-front and flip. toggleOptions
 * collapses or expands the row while its last child stays shown.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.brarolio.colorfill.R;

public class OutlineOptionBar extends FrameLayout {

    private LinearLayout optionBar;

    OutlineListener listener;

    public OutlineOptionBar(Context context) {
        super(context);
        init();
    }

    public OutlineOptionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false so its layout params can be replaced with wrap-content
        // ones before it is added as the only child here.
        optionBar = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_outline_operator, this, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionBar.setLayoutParams(lp);
        addView(optionBar);
        int childCount = optionBar.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = optionBar.getChildAt(i);
            // Each child gets its own OptionClickListener instance, built with a reference to this
            // bar.
            child.setOnClickListener(new OptionClickListener(this));
        }
    }

    public void setOutlineOptionListener(OutlineListener listener) {
        this.listener = listener;
    }

    // Shows or hides every option except the last child.
    final void toggleOptions() {
        int childCount = optionBar.getChildCount();
        if (childCount < 1) return;
        // The first child's visibility picks the direction for the whole row: visible means
        // collapse to GONE, anything else means expand. With a single child both loops run zero
        // times.
        View firstChild = optionBar.getChildAt(0);
        if (firstChild.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < childCount - 1; i++) {
                View v = optionBar.getChildAt(i);
                v.setVisibility(View.GONE);
            }
        } else {
            for (int i = 0; i < childCount - 1; i++) {
                View v = optionBar.getChildAt(i);
                v.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OutlineListener {
        void onDeleteRequested();
        void onCopyRequested();
        void onBringToFrontRequested();

        void onFlipRequested();
    }
}
