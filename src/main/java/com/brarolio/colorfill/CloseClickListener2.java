package com.brarolio.colorfill;

import android.view.View;

class CloseClickListener2 implements View.OnClickListener {
    final CollectionActivity activity;

    CloseClickListener2(CollectionActivity a) { activity = a; } public void onClick(View v) {
        activity.finish();
    }
}
