/*
 * Dialog fragment shown as a full-screen, frameless, transparent window with no dimming.
 * onCreateView sets the style, title feature and background, and onStart resizes the window once
 * the dialog is running.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class TransparentDialogFragment extends SafeDialogFragment {

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
		// requestFeature must come before the dialog's content is set, which DialogFragment does
		// after onCreateView.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
		return container;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Sizing happens after super.onStart, which shows the dialog.
		updateWindowSize();
	}
	
	private void updateWindowSize() {
		WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Zero dimming leaves the screen behind fully visible.
		params.dimAmount = 0;
		getDialog().getWindow().setAttributes(params); 
	}
}
