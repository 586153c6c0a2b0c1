/*
 * Click handler for one color button of MiddleColorPanel. It first reports the button position to
 * the panel's colorSelectListener, if one is set, and then asks the panel to select the stored
 * color at that position, so the listener runs before the selection changes.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

import com.brarolio.colorfill.data.PaletteRepository;

 class ColorButtonClickListener implements View.OnClickListener {
    final int index;
    final PaletteRepository.PaletteColor colorSet;
    final MiddleColorPanel panel;

    ColorButtonClickListener(MiddleColorPanel panel, int index, PaletteRepository.PaletteColor colorSet) {
        this.panel = panel;
        this.index = index;
        this.colorSet = colorSet;
    }

    @Override
    public void onClick(View v) {
        if (panel.colorSelectListener != null) {
            panel.colorSelectListener.onColorSelected(index);
        }
        panel.selectColor(colorSet, index);
    }
}
