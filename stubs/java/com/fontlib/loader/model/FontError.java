// Replaces the font SDK's error: code 0 means "show the text with the default typeface".
package com.fontlib.loader.model;

public class FontError {
    private final int code;
    private final String message;

    public FontError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
