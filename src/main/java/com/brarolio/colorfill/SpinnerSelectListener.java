/*
 * Selection listener for the area spinners of OrderDetailActivity, working in one of two modes
 * chosen by whether a city spinner was given. With a city spinner, a province choice records
 * selectedIndex, refills the city spinner with that province's child names and installs
 * NestedSpinnerSelectListener. Without one, the choice sets countryCode directly.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;


class SpinnerSelectListener implements AdapterView.OnItemSelectedListener {

	final Spinner spinner;
	final OrderDetailActivity activity;
	
	SpinnerSelectListener(OrderDetailActivity activity, Spinner citySpinner) {
		this.activity = activity;
		spinner = citySpinner;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		if (spinner != null) { // for province spinner
			activity.selectedIndex = pos;
			
			// A province at pos 2 with 3 children yields 3 city names, in the order of children.
			String[] cityItems = new String[activity.shopTemplates.get(pos).children.size()];
			for (int i = 0; i < activity.shopTemplates.get(pos).children.size(); i ++) {
				cityItems[i] = activity.shopTemplates.get(pos).children.get(i).name;
			}
			
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, R.layout.spinner_dropdown_item_shop, cityItems);
			adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_shop);
			spinner.setAdapter(adapter);
			// A new nested listener is installed on each choice, after selectedIndex is set,
			// because it reads that index.
			spinner.setOnItemSelectedListener(new NestedSpinnerSelectListener(this));
		} else { // no second-level spinner
			activity.countryCode = activity.shopTemplates.get(pos).code;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// ignore
	}
}
