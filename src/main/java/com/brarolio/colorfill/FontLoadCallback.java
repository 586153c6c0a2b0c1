/*
 * Receives the result of loading one font, builds a new TextInfo from the captured text, the font
 * item and the typeface, and sets it as the flying text. An error with code 0 still builds the
 * sticker, using Typeface.DEFAULT; any other code only toasts the message.
 */
package com.brarolio.colorfill;

import android.graphics.Typeface;

import com.fontlib.loader.callback.FontCallback;
import com.fontlib.loader.model.FontError;
import com.fontlib.loader.model.FontItem;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;
import com.brarolio.colorfill.widgets.flattop.TextSticker.TextInfo;

class FontLoadCallback implements FontCallback {
    final FontItemClickListener owner;
    final String text;
    final FontItem fontItem;

    FontLoadCallback(FontItemClickListener owner, String text, FontItem fontItem) {
        this.owner = owner;
        this.text = text;
        this.fontItem = fontItem;
    }

    @Override
    public void onFontLoaded(String name, Typeface typeface) {
        LoadingDialog.dismiss();
        // A fresh TextInfo replaces the flying text instead of editing the current one.
        TextInfo newInfo = new TextInfo();
        newInfo.text = text;
        newInfo.fontInfo = fontItem;
        newInfo.typeface = typeface;
        owner.activity.flatTopView.setFlyingTextInfo(newInfo);
    }

    @Override
    public void onFontFailed(FontError error) {
        LoadingDialog.dismiss();
        int code = error.getCode();
        // Code 0 counts as usable: the text still appears, just in the default typeface.
        if (code == 0) {
            TextInfo newInfo = new TextInfo();
            newInfo.text = text;
            newInfo.fontInfo = fontItem;
            newInfo.typeface = Typeface.DEFAULT;
            owner.activity.flatTopView.setFlyingTextInfo(newInfo);
        } else {
            ToastUtil.showToast(error.getMessage());
        }
    }
}
