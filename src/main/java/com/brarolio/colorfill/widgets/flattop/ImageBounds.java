/*
 * Outline of an image sticker, whose content size is the bounding box of its unmapped corners.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.graphics.Rect;

import com.brarolio.colorfill.utils.GeometryUtils;

/**
 * An image sticker's outline; its content corners are the bitmap's own pixels.
 */
public class ImageBounds extends StickerBounds {

    public ImageBounds(float[] points, Rect deckRect) {
        super(points, deckRect);
    }

    public int getContentWidth() {
        return (int) GeometryUtils.boundsOf(points).width();
    }

    public int getContentHeight() {
        return (int) GeometryUtils.boundsOf(points).height();
    }

    /** The nearest the rotate control may come to the centre: the image keeps half its own size. */
    public float getScaleLimit() {
        float[] values = new float[9];
        getDeckMatrix().getValues(values);
        // The result is a quarter of the content diagonal times the deck matrix's x scale.
        // Example: 300x400 content has a diagonal of 500, and a deck scale of 2 gives 500 / 4 * 2
        // = 250.
        return (float) Math.hypot(getContentWidth(), getContentHeight()) / 4 * values[0];
    }
}
