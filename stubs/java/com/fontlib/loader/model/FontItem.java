// Replaces the font SDK's font item: one font file the app ships under assets/fonts/.
package com.fontlib.loader.model;

public class FontItem {
    public final String name;
    public final String file;

    public FontItem(String name, String file) {
        this.name = name;
        this.file = file;
    }
}
