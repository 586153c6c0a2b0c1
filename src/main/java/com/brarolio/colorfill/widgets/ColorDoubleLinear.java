/*
 * Lays out colour buttons in two stacked rows, each button 32 dp square, and sends taps on the
 * container itself to the listener.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Colour buttons in two rows, filled in turn. A tap beside the buttons goes to the listener.
 */
public class ColorDoubleLinear extends LinearLayout {

    interface ColorDoubleLinearListener {
        void onTap();
    }

    private final LinearLayout top;
    private final LinearLayout bottom;
    private final int size;

    ColorDoubleLinear(Context context, final ColorDoubleLinearListener listener) {
        super(context);
        setOrientation(VERTICAL);
        size = (int) (32 * context.getResources().getDisplayMetrics().density);
        top = new LinearLayout(context);
        bottom = new LinearLayout(context);
        addView(top);
        addView(bottom);
        // A button with its own click listener consumes its taps, so only taps on empty space
        // reach onTap.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener is not null-checked, so the constructor needs a real one.
                listener.onTap();
            }
        });
    }

    void clearColors() {
        top.removeAllViews();
        bottom.removeAllViews();
    }

    void addColor(int color, OnClickListener listener) {
        View button = new View(getContext());
        button.setBackgroundColor(color);
        button.setOnClickListener(listener);
        // Filling the top row whenever it has no more buttons than the bottom alternates them:
        // five colours give three on top and two below.
        LinearLayout row = top.getChildCount() <= bottom.getChildCount() ? top : bottom;
        row.addView(button, new LayoutParams(size, size));
    }
}
