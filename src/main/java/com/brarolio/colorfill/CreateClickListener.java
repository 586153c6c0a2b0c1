/*
 * Handles the create button: writes false to the create-new preference key, hides the fragment's
 * create badge, and opens CreateOutlineActivity with request code 1022, which ColoringFragment
 * reloads on RESULT_OK.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.view.View;

import com.brarolio.colorfill.data.Prefs;

class CreateClickListener implements View.OnClickListener {
    final ColoringFragment fragment;

    CreateClickListener(ColoringFragment f) {
        fragment = f;
    }

    public void onClick(View v) {
        Prefs.putBoolean(fragment.getActivity(), "create_new_3.7.0", false);
        fragment.createButton.setVisibility(View.GONE);
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CreateOutlineActivity.class), 1022);
    }
}
