/*
 * Second-level spinner listener that sets countryCode from the chosen child of the last picked
 * province.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.widget.AdapterView;

class NestedSpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final SpinnerSelectListener owner;

	NestedSpinnerSelectListener(SpinnerSelectListener selectListener) {
		owner = selectListener;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		// Relies on the selectedIndex set by the province listener before it installed this one.
		// For example, selectedIndex 1 and pos 2 pick the third child of the second area.
		owner.activity.countryCode = owner.activity.shopTemplates
				.get(owner.activity.selectedIndex).children.get(pos).code;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// ignore
	}

}
