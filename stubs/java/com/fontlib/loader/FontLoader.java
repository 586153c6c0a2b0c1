// Replaces the web-font SDK the app used: the fonts are the files the app ships under assets/fonts/,
// a font item's Typeface is made from its file, and callbacks arrive on the main thread.
package com.fontlib.loader;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

import com.fontlib.loader.callback.FontCallback;
import com.fontlib.loader.callback.FontListCallback;
import com.fontlib.loader.model.FontError;
import com.fontlib.loader.model.FontItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FontLoader {
    private static final String DIR = "fonts";
    private static final FontLoader instance = new FontLoader();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();
    private Context context;

    public static void init(String appKey, Context context) {
        instance.context = context.getApplicationContext();
    }

    public static FontLoader getInstance() {
        return instance;
    }

    /** Makes the Typeface of every shipped font ahead of its first use. */
    public void preload() {
        try {
            for (FontItem font : listFonts()) {
                typeface(font);
            }
        } catch (IOException | RuntimeException e) {
            // loadFont reports the failure when the font is used
        }
    }

    public void getFontList(final FontListCallback callback) {
        try {
            final List<FontItem> fonts = listFonts();
            main.post(new Runnable() {
                public void run() {
                    callback.onSuccess(fonts);
                }
            });
        } catch (final IOException e) {
            main.post(new Runnable() {
                public void run() {
                    callback.onFailure(e.getMessage());
                }
            });
        }
    }

    /** The text is what the font will show; every shipped font covers it or falls back per glyph. */
    public void loadFont(final FontItem font, String text, final FontCallback callback) {
        Typeface tf = null;
        String message = null;
        try {
            tf = typeface(font);
        } catch (RuntimeException e) {
            message = e.getMessage();
        }
        final Typeface result = tf;
        final String error = message == null ? "font file missing: " + font.file : message;
        main.post(new Runnable() {
            public void run() {
                if (result != null) {
                    callback.onFontLoaded(font.name, result);
                } else {
                    callback.onFontFailed(new FontError(1, error));
                }
            }
        });
    }

    private List<FontItem> listFonts() throws IOException {
        List<FontItem> fonts = new ArrayList<FontItem>();
        String[] files = context.getAssets().list(DIR);
        if (files != null) {
            for (String file : files) {
                if (file.endsWith(".ttf") || file.endsWith(".otf")) {
                    fonts.add(new FontItem(file.substring(0, file.length() - 4), DIR + "/" + file));
                }
            }
        }
        return fonts;
    }

    private synchronized Typeface typeface(FontItem font) {
        Typeface tf = typefaces.get(font.file);
        if (tf == null) {
            tf = Typeface.createFromAsset(context.getAssets(), font.file);
            typefaces.put(font.file, tf);
        }
        return tf;
    }
}
