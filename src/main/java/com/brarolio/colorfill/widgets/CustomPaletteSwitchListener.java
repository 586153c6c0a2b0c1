/*
 * Passes CustomPalette's request to go back to the basic colors on to MomiPalette, which shows
 * them using the stored context.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;

 class CustomPaletteSwitchListener implements CustomPalette.CustomPaletteListener {
    final MomiPalette palette;
    final Context context;

    CustomPaletteSwitchListener(MomiPalette palette, Context context) {
        this.palette = palette;
        this.context = context;
    }

    @Override
    public void onToBasicColor() {
        palette.showBasicColors(context);
    }
}
