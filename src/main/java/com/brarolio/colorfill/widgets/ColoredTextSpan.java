/*
 * Clickable span whose click does nothing; it draws its text at a fixed size and color, without
 * the usual link underline.
 */
package com.brarolio.colorfill.widgets;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColoredTextSpan extends ClickableSpan {
    private int textSize;
    private int textColor;
    @Override
    public void onClick(View widget) {
    }
    public ColoredTextSpan(int textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // TextPaint sizes are in pixels, so textSize must already be converted from sp or dp.
        ds.setTextSize(textSize);
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }

}
