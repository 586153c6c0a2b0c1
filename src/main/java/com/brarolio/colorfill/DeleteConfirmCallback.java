/*
 * Acts on the answer to a delete confirmation. Only BTN_OK does anything: it shows a loading
 * dialog over the fragment's activity and asks the owning SuperModeDialog to delete the paint with
 * the stored id.
 */
package com.brarolio.colorfill;

import android.support.v4.app.Fragment;

import com.brarolio.colorfill.utils.LoadingDialog;

class DeleteConfirmCallback implements DialogButtonListener {
    final SuperModeDialog owner;
    final String paintId;

    DeleteConfirmCallback(SuperModeDialog _owner, String _paintId) { owner = _owner; paintId = _paintId; }

    @Override
    public void onDialogResult(Fragment fragment, DialogButtonListener.ButtonType type) {
        if (type == DialogButtonListener.ButtonType.BTN_OK) {
            LoadingDialog.show(fragment.getActivity());
            owner.deletePaint(paintId);
        }
    }
}
