/*
 * Shows a fixed row of preset colour buttons, then a final button that switches to the custom
 * palette. Each preset button gets a BasicColorClickListener holding this panel, its index and the
 * preset set. selectColor turns a set and index into a colour for the shared MomiPalette.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.brarolio.colorfill.data.PaletteRepository;

/**
 * One row of basic colours, and a button to the custom palette.
 */
public class BasicColorPanel extends LinearLayout {

    interface BasicPaletteListener {
        void onToCustomPalette();
    }

    private static final PaletteRepository.PaletteColor BASIC = new PaletteRepository.PaletteColor(
            0xffe53935, 0xffff9800, 0xffffeb3b, 0xff4caf50, 0xff2196f3, 0xff9c27b0, 0xff795548,
            0xff9e9e9e, Color.WHITE);

    ColorSelectListener colorSelectListener;
    BasicPaletteListener paletteListener;
    private final MomiPalette palette;

    BasicColorPanel(Context context, MomiPalette palette) {
        super(context);
        this.palette = palette;
        // 32 dp converted to pixels; with width 0 and weight 1, every button takes an equal share
        // of the row's width.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < BASIC.colors.length; i++) {
            View button = new View(context);
            button.setBackgroundColor(BASIC.colors[i]);
            button.setOnClickListener(new BasicColorClickListener(this, i, BASIC));
            addView(button, new LayoutParams(0, size, 1));
        }
        View custom = new View(context);
        custom.setBackgroundColor(Color.LTGRAY);
        custom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is assigned after construction, so a tap before then is ignored.
                if (paletteListener != null) {
                    paletteListener.onToCustomPalette();
                }
            }
        });
        addView(custom, new LayoutParams(0, size, 1));
    }

    void selectColor(PaletteRepository.PaletteColor colorSet, int index) {
        // index must be within colorSet.colors, or the lookup throws.
        palette.selectColor(colorSet.colors[index]);
    }
}
