/*
 * The interface a sticker uses to reach the surface it lies on: it reads the deck's area and
 * matrix, removes itself and reports edit taps. FlatTopImageView implements it.
 */
package com.brarolio.colorfill.widgets.flattop;

import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * What a sticker needs from the surface it lies on.
 */
public interface DeckHost {
    /** The area the stickers may use, in view coordinates. */
    Rect getDeckRect();

    /** A new copy of the deck's content-to-view matrix, or null while there is none. */
    Matrix getDeckTransformer();

    void removeSticker(Sticker sticker);

    /** A text sticker's edit control was tapped. */
    void onEditText(TextSticker.TextInfo info);
}
