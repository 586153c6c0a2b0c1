/*
 * Abstract clickable span whose text color switches between two colors according to its selected
 * flag, with no underline and a cleared background. Subclasses supply onClick. setSelected does
 * not redraw, so the new color appears the next time the text is drawn.
 */
package com.brarolio.colorfill.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class ToggleColorSpan extends ClickableSpan {
    private boolean selected;
    private int reserved;
    private int normalColor;
    private int selectedColor;

    public ToggleColorSpan(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        int color = selected ? selectedColor : normalColor;
        ds.setColor(color);
        // A bgColor of 0 draws no highlight behind the span.
        ds.bgColor = 0;
        ds.setUnderlineText(false);
    }
}
