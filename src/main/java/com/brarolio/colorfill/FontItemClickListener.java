/*
 * Starts loading the font picked from the list and shows a loading dialog until FontLoadCallback
 * reports back.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.widget.AdapterView;

import com.fontlib.loader.FontLoader;
import com.fontlib.loader.model.FontItem;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.flattop.TextSticker.TextInfo;

class FontItemClickListener implements AdapterView.OnItemClickListener {
    final CreateOutlineActivity activity;

    FontItemClickListener(CreateOutlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes activity.fonts directly, so each list row must match the fonts
        // entry at the same index.
        final FontItem fontItem = activity.fonts.get(position);
        TextInfo info = activity.flatTopView.getFlyingTextInfo();
        final String text;
        // With no flying text yet, the prompt string from resources becomes the sample text the
        // new sticker starts with.
        if (info == null) {
            text = activity.getResources().getString(R.string.font_please_input_words);
        } else {
            text = info.text;
        }
        LoadingDialog.show(activity);
        // The text and font item are captured now, so the callback builds the sticker from them
        // even if the selection changes meanwhile.
        FontLoader.getInstance()
                .loadFont(fontItem, text, new FontLoadCallback(this, text, fontItem));
    }
}
