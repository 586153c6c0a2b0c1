// Replaces the font SDK's font-list callback: the result is a List<FontItem>.
package com.fontlib.loader.callback;

public interface FontListCallback {
    void onSuccess(Object result);

    void onFailure(String message);
}
