package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

import com.brarolio.colorfill.data.CommentItem;

/**
 * Listens for if the user wants to delete the specified comment.
 * 
 */
class CommentDeleteDialogListener implements DialogButtonListener {

    final PaintDetailActivity activity;
    final boolean debug;
    final CommentItem comment;


    CommentDeleteDialogListener(PaintDetailActivity activity, CommentItem comment, boolean debug) {
        this.activity = activity;
        this.comment = comment;
        this.debug = debug;
    }

    @Override
    public void onDialogResult(Fragment dialog, ButtonType button) {
        if (button == ButtonType.BTN_OK) {
            // The comment and debug go to deleteComment only when OK is pressed.
            activity.deleteComment(comment, debug);
        }
    }

}
