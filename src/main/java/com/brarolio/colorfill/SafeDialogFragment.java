package com.brarolio.colorfill;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class SafeDialogFragment extends DialogFragment {
    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from show, such as committing after state is saved, is swallowed, so the
        // dialog may simply not appear.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // A failure to show the dialog is ignored
        }
    }
}
