/*
 * Detects and removes characters that fall outside the ranges allowed in XML 1.0, judging each
 * Java char on its own.
 */
package com.brarolio.colorfill.utils;

import android.text.TextUtils;

public class XmlTextUtils {
    /**
     * Null or empty text returns false; otherwise the scan stops at the first invalid char.
     */
    public static boolean containsInvalidChars(String text) {
        boolean found = false;
        if (!TextUtils.isEmpty(text)) {
            int n = text.length();
            for (int i = 0; i < n; i++) {
                if (!isValidXmlChar(text.charAt(i))) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * A Java char never exceeds 0xFFFF, so the last range never matches and each surrogate half
     * (0xD800–0xDFFF) fails. Characters outside the Basic Multilingual Plane therefore count as
     * invalid.
     */
    private static boolean isValidXmlChar(char ch) {
        return (ch == 0x9 || ch == 0xA || ch == 0xD)
                || ((ch >= 0x20) && (ch <= 0xD7FF))
                || ((ch >= 0x00E000) && ch <= 0x00FFFD)
                || ((ch >= 0x010000) && ch <= 0x10FFFF);
    }

    /**
     * Return a new valid string with the illegal characters removed from given `text`.
     */
    public static String stripInvalidChars(String text) {
        // Text without invalid chars, including null, is returned as the same instance. "a"
        // followed by U+0001 and then "b" becomes "ab", and text made only of invalid chars
        // becomes an empty string.
        if (containsInvalidChars(text)) {
            StringBuilder buf = null;
            int n = text.length();
            for (int i = 0; i < n; i++) {
                char ch = text.charAt(i);
                if (isValidXmlChar(ch)) {
                    if (buf == null) {
                        buf = new StringBuilder(text.length());
                    }
                    buf.append(ch);
                }
            }
            if (buf == null) {
                text = "";
            } else if (buf.length() != n) {
                text = buf.toString();
            }
        }
        return text;
    }

}
