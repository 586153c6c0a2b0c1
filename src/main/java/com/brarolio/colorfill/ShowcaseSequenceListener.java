package com.brarolio.colorfill;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * Receives a callback as each item of a MaterialShowcaseSequence is shown; onShow ignores both the
 * view and the item count.
 */
class ShowcaseSequenceListener implements MaterialShowcaseSequence.OnSequenceItemShownListener {
    final MainActivity activity;

    ShowcaseSequenceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(MaterialShowcaseView showcaseView, int itemCount) {

    }
}
