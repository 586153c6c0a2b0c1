/*
 * Click handler that calls the CustomPalette listener's onToBasicColor, and does nothing while no
 * listener is set.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

class PaletteClickListener implements View.OnClickListener
{
    final CustomPalette palette;

    PaletteClickListener(CustomPalette palette)
    {
        this.palette = palette;
    }

    public void onClick(View view)
    {
        if (palette.paletteListener != null)
        {
            palette.paletteListener.onToBasicColor();
        }
    }
}
