/*
 * Forwards like-button toggles that the user made to the static PaintDetailActivity.setLikeFrom.
 */
package com.brarolio.colorfill;

import android.widget.CompoundButton;

import com.brarolio.colorfill.widgets.MomiToggleButton;

/**
 * Listens for a user to press the like button and then calls the corresponding
 * update method.
 * 
 */
class PaintDetailLikeListener implements MomiToggleButton.ToggleListener {

    final PaintDetailActivity activity;


    PaintDetailLikeListener(PaintDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onToggle(CompoundButton button, boolean isChecked, boolean fromUser) {
        // Changes not made by the user are ignored, so setting the state in code sends no like
        // request.
        if (fromUser) {
            // isChecked is the new state: true asks for a like, false takes it back.
            PaintDetailActivity.setLikeFrom(activity, isChecked);
        }
    }

}
