// Replaces the font SDK's font-load callback.
package com.fontlib.loader.callback;

import android.graphics.Typeface;

import com.fontlib.loader.model.FontError;

public interface FontCallback {
    void onFontLoaded(String name, Typeface typeface);

    void onFontFailed(FontError error);
}
