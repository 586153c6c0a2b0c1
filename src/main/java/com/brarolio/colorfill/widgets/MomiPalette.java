/*
 * Owns the current colour and the panels that choose it. Either the basic and middle panels show
 * together, or the custom palette and an optional HSVRuler show instead. Every choice, from a
 * button or from the ruler, goes through selectColor, which replaces outline-dark colours, updates
 * the swatch and the ruler, and tells the listener. pause and resume keep the colour in shared
 * preferences across restarts.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The painting palette: basic colours above the chosen colour set, or the custom palette with its
 * HSV ruler. The outline's colour (near black) is never handed out as a fill colour.
 */
public class MomiPalette extends LinearLayout {

    /** Darker than this in every channel counts as the outline. */
    private static final int OUTLINE_LEVEL = 0x20;
    /**
     * Each channel is 0x21, one above OUTLINE_LEVEL, so this replacement is never itself
     * unfillable.
     */
    private static final int DARKEST_FILL = 0xff212121;

    private final BasicColorPanel basicPanel;
    private final MiddleColorPanel middlePanel;
    private final CustomPalette customPalette;
    private HSVRuler ruler;
    private ColorSelectListener colorSelectListener;
    /**
     * Stays the default until resume reads a saved colour.
     */
    private int currentColor = Color.RED;

    public MomiPalette(Context context) {
        this(context, null);
    }

    public MomiPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        basicPanel = new BasicColorPanel(context, this);
        basicPanel.paletteListener = new BasicPanelSwitchListener(this, context);
        middlePanel = new MiddleColorPanel(context, this);
        middlePanel.paletteSwitchListener = new MiddleColorPaletteListener(this, context);
        customPalette = new CustomPalette(context);
        customPalette.paletteListener = new CustomPaletteSwitchListener(this, context);
        addView(basicPanel);
        addView(middlePanel);
        addView(customPalette);
        // No ruler is attached yet, so only the panels are toggled; setRuler later copies the
        // custom palette's visibility.
        showBasicColors(context);
    }

    public void setRuler(HSVRuler ruler) {
        this.ruler = ruler;
        // The back-reference lets the ruler's sliders call selectColor.
        ruler.palette = this;
        ruler.setColor(currentColor);
        ruler.setVisibility(customPalette.getVisibility());
    }

    public void setColorSelectListener(ColorSelectListener listener) {
        colorSelectListener = listener;
    }

    public int getCurrentColor() {
        return currentColor;
    }

    /** True for the outline's colour: opaque and dark in every channel. */
    public boolean isUnfillableColor(Integer color) {
        // Example: opaque 0x101010 is unfillable, while 0x202020, or a black that is not fully
        // opaque, is not. A null Integer throws when unboxed.
        return Color.alpha(color) == 0xff && Color.red(color) < OUTLINE_LEVEL
                && Color.green(color) < OUTLINE_LEVEL && Color.blue(color) < OUTLINE_LEVEL;
    }

    /** Makes the colour the current one; a colour the outline would have is lightened first. */
    void selectColor(int color) {
        // The ruler mutes its slider callbacks while setColor runs, so updating it here does not
        // call back into selectColor.
        currentColor = isUnfillableColor(color) ? DARKEST_FILL : color;
        customPalette.setColor(currentColor);
        if (ruler != null) {
            ruler.setColor(currentColor);
        }
        if (colorSelectListener != null) {
            // The listener is optional; without one the choice shows only in the palette.
            colorSelectListener.onColorSelected(currentColor);
        }
    }

    public void showBasicColors(Context context) {
        basicPanel.setVisibility(View.VISIBLE);
        middlePanel.setVisibility(View.VISIBLE);
        customPalette.setVisibility(View.GONE);
        if (ruler != null) {
            ruler.setVisibility(View.GONE);
        }
    }

    public void showCustomPalette(Context context) {
        basicPanel.setVisibility(View.GONE);
        middlePanel.setVisibility(View.GONE);
        customPalette.setVisibility(View.VISIBLE);
        if (ruler != null) {
            ruler.setVisibility(View.VISIBLE);
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("palette", Context.MODE_PRIVATE);
    }

    /** Keeps the current colour for the next resume. */
    public void pause() {
        // apply writes asynchronously, so pause does not block on disk.
        prefs().edit().putInt("color", currentColor).apply();
    }

    public void resume() {
        // Without a saved value, the current colour is kept. resume refreshes only the swatch and
        // the ruler and does not notify the listener.
        currentColor = prefs().getInt("color", currentColor);
        customPalette.setColor(currentColor);
        if (ruler != null) {
            ruler.setColor(currentColor);
        }
    }

    /** Puts the palette back on its basic colours. */
    public void release() {
        showBasicColors(getContext());
    }
}
