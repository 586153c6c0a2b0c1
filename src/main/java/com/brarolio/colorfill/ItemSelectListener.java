/*
 * Copies the code of the territory at the selected spinner position into
 * UserInfoActivity.countryCode. Positions must match the order of activity.territories, and
 * clearing the selection leaves the last code in place.
 */
package com.brarolio.colorfill;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemSelectedListener {
   final UserInfoActivity activity;

   ItemSelectListener(UserInfoActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onItemSelected(AdapterView<?> parent, View view, int position,
        long id) {
      activity.countryCode = activity.territories.get(position).code;
   }

   @Override
   public void onNothingSelected(AdapterView<?> parent) {
   }
}
