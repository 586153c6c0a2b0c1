/*
 * Click handler for one swatch of BasicColorPanel. It first reports the swatch position to the
 * panel's colorSelectListener, if one is set, and then asks the panel to select the stored color
 * at that position, so the listener sees the index before the panel changes its selection.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;

import com.brarolio.colorfill.data.PaletteRepository;

 class BasicColorClickListener implements View.OnClickListener{
    final int index;
    final PaletteRepository.PaletteColor colorSet;
    final BasicColorPanel panel;

    BasicColorClickListener(BasicColorPanel panel, int index, PaletteRepository.PaletteColor colorSet) {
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
