// Stands in for the maker's SDK core: the message table the sign-in stand-ins report codes with.
package com.brarolio.sdk.core;

import android.util.SparseArray;

public class ErrorMessages {
    private static final SparseArray<String> messages = new SparseArray<String>();

    public static synchronized void put(int code, String message) {
        messages.put(code, message);
    }

    public static synchronized String get(int code) {
        return messages.get(code);
    }
}
