/*
 * Base View for stickers on a deck. Its abstract methods are package-private, so every subclass
 * must live in this package.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base element of canvas; drawable elements like text and images
 * extend this View type.
 *
 */
public abstract class Sticker extends View {
    /**
     * Action codes for onMenuAction. Both subclasses ignore any other value and still return true.
     */
    public static final int ACTION_FLIP = 0;
    public static final int ACTION_DELETE = 1;

    public Sticker(Context context) {
        super(context);
    }

    abstract void deselect();
    abstract boolean onMenuAction(int action);
    /**
     * Matrix used to draw the content. Subclasses return the live instance, which callers edit in
     * place.
     */
    abstract Matrix getStickerMatrix();
    /**
     * FlatTopImageView asks this on touch down. A true answer gives this sticker the rest of the
     * gesture, and every other sticker gets deselect.
     */
    abstract boolean updateSelection(MotionEvent event);
    abstract boolean isStickerSelected();
    abstract void drawTransformed(Canvas c);
    abstract void setData(Object data);
}
