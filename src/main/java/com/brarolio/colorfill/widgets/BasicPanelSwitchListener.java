/*
 * Passes BasicColorPanel's request to leave the basic colors on to MomiPalette, which then shows
 * the custom palette using the stored context.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;

 class BasicPanelSwitchListener implements BasicColorPanel.BasicPaletteListener {
    final MomiPalette palette;
    final Context context;

    BasicPanelSwitchListener(MomiPalette palette, Context context) {
        this.palette = palette;
        this.context = context;
    }

    @Override
    public void onToCustomPalette() {
        palette.showCustomPalette(context);
    }
}
