/*
 * Shows the current colour set's buttons in a ColorDoubleLinear, with a hidden radio row of set
 * names beneath it. A tap on the empty part of the button area goes to PanelTapListener, and radio
 * changes go to MiddleColorPanelCheckListener. applyPalette stores a set and refreshColors
 * rebuilds the buttons from it, so they are called in that order. Each colour button's listener
 * carries the set and an index, which selectColor turns into a colour for the palette.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.brarolio.colorfill.R;
import com.brarolio.colorfill.data.PaletteRepository;

/**
 * The chosen colour set in two rows; a tap beside them shows the row of colour sets to choose
 * from, with buttons to the basic colours and the custom palette.
 */
public class MiddleColorPanel extends LinearLayout {

    interface MiddleColorPanelListener {
        void onToBasicColor();

        void onToCustomPalette();
    }

    private static final int[] GROUP_IDS = {R.id.btn_to_basic_color, R.id.dark_night, R.id.sky,
            R.id.pastel, R.id.garden, R.id.candy, R.id.hot_pink, R.id.chocolate, R.id.pop_art,
            R.id.btn_to_palette_custom};
    /**
     * The names pair with GROUP_IDS by position, so the two arrays must keep the same length and
     * order.
     */
    private static final String[] GROUP_NAMES = {"Basic", "Dark night", "Sky", "Pastel", "Garden",
            "Candy", "Hot pink", "Chocolate", "Pop art", "Custom"};

    ColorSelectListener colorSelectListener;
    MiddleColorPanelListener paletteSwitchListener;
    RadioGroup paletteGroup;
    /**
     * Starts as R.id.sky, the set the constructor loads.
     */
    int selectedPaletteId = R.id.sky;
    boolean inGuide;
    private final MomiPalette palette;
    private final ColorDoubleLinear colorLinear;
    private PaletteRepository.PaletteColor colorSet;

    MiddleColorPanel(Context context, MomiPalette palette) {
        super(context);
        this.palette = palette;
        setOrientation(VERTICAL);
        colorLinear = new ColorDoubleLinear(context, new PanelTapListener(this, context));
        addView(colorLinear);
        paletteGroup = new RadioGroup(context);
        paletteGroup.setOrientation(HORIZONTAL);
        for (int i = 0; i < GROUP_IDS.length; i++) {
            RadioButton button = new RadioButton(context);
            // Giving each button its resource id lets the group report the checked button by that
            // id.
            button.setId(GROUP_IDS[i]);
            button.setText(GROUP_NAMES[i]);
            paletteGroup.addView(button);
        }
        paletteGroup.setOnCheckedChangeListener(new MiddleColorPanelCheckListener(this, context));
        paletteGroup.setVisibility(View.GONE);
        addView(paletteGroup);
        // The set must be applied before refreshColors, which reads colorSet and would throw on
        // null.
        applyPalette(PaletteRepository.getPalette(selectedPaletteId));
        refreshColors(context);
    }

    void selectColor(PaletteRepository.PaletteColor colorSet, int index) {
        palette.selectColor(colorSet.colors[index]);
    }

    void applyPalette(PaletteRepository.PaletteColor colorSet) {
        this.colorSet = colorSet;
    }

    /** Shows the current colour set's buttons and hides the set chooser. */
    void refreshColors(Context context) {
        colorLinear.clearColors();
        for (int i = 0; i < colorSet.colors.length; i++) {
            colorLinear.addColor(colorSet.colors[i], new ColorButtonClickListener(this, i, colorSet));
        }
        // Rebuilding the buttons also closes the set chooser.
        paletteGroup.setVisibility(View.GONE);
    }

    void onColorLinearTapped(Context context) {
        // Each tap toggles the chooser between shown and hidden.
        paletteGroup.setVisibility(paletteGroup.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
