/*
 * Turns checks in MiddleColorPanel's radio group into actions. Two buttons ask the panel's switch
 * listener for the basic colors or the custom palette. The eight palette buttons load their
 * palette into the panel and redraw its colors. Any other id is ignored.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.widget.RadioGroup;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.PaletteRepository;

 class MiddleColorPanelCheckListener implements RadioGroup.OnCheckedChangeListener {
    final Context context;
    final MiddleColorPanel panel;

    MiddleColorPanelCheckListener(MiddleColorPanel panel, Context context) {
        this.panel = panel;
        this.context = context;
    }

     @Override
     public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.btn_to_basic_color: {
                        panel.paletteSwitchListener.onToBasicColor();
                        // Clearing the check lets the same button fire again on its next tap.
                        // clearCheck reports an id of -1, which matches no case, so it triggers no
                        // action.
                        panel.paletteGroup.clearCheck();
                        break;
                    }

                    case R.id.btn_to_palette_custom: {
                        panel.paletteSwitchListener.onToCustomPalette();
                        panel.paletteGroup.clearCheck();
                        break;
                    }

                    case R.id.dark_night:
                    case R.id.sky:
                    case R.id.pastel:
                    case R.id.garden:
                    case R.id.candy:
                    case R.id.hot_pink:
                    case R.id.chocolate:
                    case R.id.pop_art:
                    {
                        // The checked id also serves as the palette key for
                        // PaletteRepository.getPalette. It is stored on the panel as
                        // selectedPaletteId before the palette is applied and the colors are
                        // refreshed.
                        panel.selectedPaletteId = checkId;
                        panel.applyPalette(PaletteRepository.getPalette(panel.selectedPaletteId));
                        panel.refreshColors(context);
                        panel.paletteGroup.clearCheck();
                        break;
                    }
                }

     }
 }
