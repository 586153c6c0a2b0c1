/*
 * Routes MiddleColorPanel's two switch requests to MomiPalette, which shows either the basic
 * colors or the custom palette using the stored context.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;

 class MiddleColorPaletteListener implements MiddleColorPanel.MiddleColorPanelListener {
    final MomiPalette palette;
    final Context context;

    MiddleColorPaletteListener(MomiPalette palette, Context context) {
        this.palette = palette;
        this.context = context;
    }

    @Override
    public void onToBasicColor() {
        palette.showBasicColors(context);
    }

    @Override
    public void onToCustomPalette() {
        palette.showCustomPalette(context);
    }
}
