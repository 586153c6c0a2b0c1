/*
 * Three sliders for hue, saturation and value. Moving one builds a colour from all three positions
 * and passes it to palette.selectColor. setColor moves the sliders to match a colour without
 * reporting back.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Hue, saturation and value sliders, side by side, that mix the palette's current colour.
 */
public class HSVRuler extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    MomiPalette palette;
    private final SeekBar[] bars = new SeekBar[3];
    /**
     * True while setColor moves the sliders, so the resulting progress callbacks don't select a
     * colour again; the palette calls setColor from its own selectColor, so without this flag the
     * two would loop.
     */
    private boolean updating;

    public HSVRuler(Context context) {
        this(context, null);
    }

    public HSVRuler(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] max = {ColorModel.MAX_HUE, ColorModel.MAX_SATURATION, ColorModel.MAX_VALUE};
        for (int i = 0; i < 3; i++) {
            bars[i] = new ThumbOnlySeekBar(context);
            bars[i].setMax(max[i]);
            bars[i].setOnSeekBarChangeListener(this);
            addView(bars[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        updating = true;
        // Hue stays in degrees, while saturation and value, which run from 0 to 1, are scaled to
        // their bar ranges: saturation 0.5 becomes half of MAX_SATURATION.
        bars[0].setProgress(Math.round(hsv[0]));
        bars[1].setProgress(Math.round(hsv[1] * ColorModel.MAX_SATURATION));
        bars[2].setProgress(Math.round(hsv[2] * ColorModel.MAX_VALUE));
        updating = false;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (updating || palette == null) {
            return;
        }
        // All three bars are read, not only the one that moved, so the colour always reflects
        // every slider.
        palette.selectColor(Color.HSVToColor(new float[]{bars[0].getProgress(),
                bars[1].getProgress() / (float) ColorModel.MAX_SATURATION,
                bars[2].getProgress() / (float) ColorModel.MAX_VALUE}));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
