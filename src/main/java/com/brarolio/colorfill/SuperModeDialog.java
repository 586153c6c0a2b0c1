/*
 * Shows an admin dialog with four buttons for one work: add it to the hot list, put it on the
 * hot-list blacklist, delete it after a confirmation, or cancel. Each action shows the shared
 * loading dialog and sends a request whose callback hides it again. The id must be set through
 * setPaintId before any click, and the buttons are bound when onCreateView inflates the layout.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarolio.colorfill.api.AddHotWorkBlacklistRequest;
import com.brarolio.colorfill.api.AddHotWorkRequest;
import com.brarolio.colorfill.api.DeleteWorksRequest;
import com.brarolio.colorfill.utils.LoadingDialog;

/**
 * Acts on the single paint id given to setPaintId. Every click, including cancel, dismisses the
 * dialog.
 */
public class SuperModeDialog extends TransparentDialogFragment implements View.OnClickListener {

    private View cancelButton;
    private View addButton;
    private View removeButton;
    private View deleteButton;
    private String paintId;

    public static SuperModeDialog newInstance() {
        return new SuperModeDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, because the fragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.dialog_super, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Must be called before the dialog is used, or the requests are sent with a null id.
     */
    public SuperModeDialog setPaintId(String id) {
        paintId = id;
        // Returns this so the call chains after newInstance, as in GalleryAdapter.showSuperDialog.
        return this;
    }

    private void bindViews(View view) {
        cancelButton = view.findViewById(R.id.btn_text_cancel);
        addButton = view.findViewById(R.id.btn_add);
        removeButton = view.findViewById(R.id.btn_remove);
        deleteButton = view.findViewById(R.id.btn_delete);
        // The dialog is the one listener for all four buttons, and onClick tells them apart by
        // view id.
        cancelButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Each request shows the loading dialog, and its callback dismisses it.
     */
    private void addHotWork(String paintId) {
        LoadingDialog.show(getActivity());
        new AddHotWorkRequest(paintId).execute(new AddHotWorkCallback(this));
    }

    private void addToHotWorkBlacklist(String paintId) {
        LoadingDialog.show(getActivity());
        // Same pattern as addHotWork, with the blacklist request and its own callback.
        new AddHotWorkBlacklistRequest(paintId).execute(new AddHotWorkBlacklistCallback(this));
    }

    /**
     * Deleting goes through a separate confirmation dialog. That dialog's callback keeps a
     * reference to this one, even though this one is dismissed right after.
     */
    private void confirmDelete(String id) {
        // Runs from onClick before dismiss(), while this dialog is still attached to its fragment
        // manager.
        ConfirmDialogFragment.newInstance().setText(getString(R.string.delete_dialog))
                                           .setCancelIconRes(R.drawable.ic_cancel)
                                           .setOkIconRes(R.drawable.ic_finish)
                                           .setListener(new DeleteConfirmCallback(this, id))
                                           .show(getFragmentManager(), "delete");
    }

    /**
     * Called from DeleteConfirmCallback, and only when OK is pressed.
     */
    final void deletePaint(String id) {
        LoadingDialog.show(getActivity());
        // Only the true flag is passed along with the id. The reply goes to
        // SuperModeDeleteCallback, which only shows a toast and changes no list.
        new DeleteWorksRequest(id, true).execute(new SuperModeDeleteCallback(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                // Nothing is sent yet; the delete request waits for OK in the confirmation dialog.
                confirmDelete(paintId);
                break;
            case R.id.btn_add:
                addHotWork(paintId);
                break;
            case R.id.btn_remove:
                addToHotWorkBlacklist(paintId);
                break;
        }
        // The cancel button has no case, so it only dismisses.
        dismiss();
    }
}
