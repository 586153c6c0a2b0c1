/*
 * Transparent dialog offering three options, edit, change color and remove color, which it reports
 * to the caller through OptionListener as an Option value. setOptionListener returns the fragment,
 * so it can be chained after newInstance. Any click, including one on the root view outside the
 * options, dismisses the dialog, but only the three option views notify the listener.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PersonalizeOptionFragment extends TransparentDialogFragment
		implements View.OnClickListener {
	public static PersonalizeOptionFragment newInstance() {
		return new PersonalizeOptionFragment();
	}

	public static enum Option {
		EDIT, CHANGE_COLOR, REMOVE_COLOR
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.layout_personalize_option,
				container, false);
		bindViews(v);
		return v;
	}

	private void bindViews(View v) {
		// The root view also listens, so tapping the backdrop closes the dialog without choosing
		// an option.
		v.setOnClickListener(this);
		editView = v.findViewById(R.id.option_edit);
		changeColorView = v.findViewById(R.id.option_change_color);
		removeColorView = v.findViewById(R.id.option_remove_color);

		editView.setOnClickListener(this);
		changeColorView.setOnClickListener(this);
		removeColorView.setOnClickListener(this);
	}

	private OptionListener listener;
	private View editView;
	private View changeColorView;
	private View removeColorView;

	public PersonalizeOptionFragment setOptionListener(OptionListener l) {
		listener = l;
		return this;
	}

	public interface OptionListener {
		public void onOptionSelected(Option option);
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the choice is ignored but the dialog still closes.
		if (listener != null) {
			switch (v.getId()) {
			case R.id.option_edit:
				listener.onOptionSelected(Option.EDIT);
				break;
			case R.id.option_change_color:
				listener.onOptionSelected(Option.CHANGE_COLOR);
				break;
			case R.id.option_remove_color:
				listener.onOptionSelected(Option.REMOVE_COLOR);
				break;
			}
		}
		dismiss();
	}
}
