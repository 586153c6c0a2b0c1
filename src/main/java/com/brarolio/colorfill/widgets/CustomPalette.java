/*
 * Shows a back button and a swatch of the colour being mixed. The back button's
 * PaletteClickListener receives this panel, and setColor repaints the swatch.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The colour being mixed on the HSV ruler, and a button back to the basic colours.
 */
public class CustomPalette extends LinearLayout {

    interface CustomPaletteListener {
        void onToBasicColor();
    }

    /**
     * Assigned by the owner after construction.
     */
    CustomPaletteListener paletteListener;
    private final View swatch;

    CustomPalette(Context context) {
        super(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        View back = new View(context);
        back.setBackgroundColor(Color.LTGRAY);
        back.setOnClickListener(new PaletteClickListener(this));
        addView(back, new LayoutParams(size, size));
        swatch = new View(context);
        // Width 0 with weight 1 lets the swatch take all the width left after the 40 dp back
        // button.
        addView(swatch, new LayoutParams(0, size, 1));
    }

    void setColor(int color) {
        swatch.setBackgroundColor(color);
    }
}
