// Replaces the MaterialShowcaseView library (small own version): shows showcases one after another,
// the next once the previous one is dismissed.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    public interface OnSequenceItemShownListener {
        void onShow(MaterialShowcaseView showcaseView, int position);
    }

    private final Activity activity;
    private final List<MaterialShowcaseView> items = new ArrayList<MaterialShowcaseView>();
    private OnSequenceItemShownListener shownListener;
    private ShowcaseConfig config;
    private int next;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public MaterialShowcaseSequence setOnItemShownListener(OnSequenceItemShownListener listener) {
        shownListener = listener;
        return this;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        // Only the config's delay, when not negative, reaches the view; the library's sequence
        // gives each added item its whole config, colours and shape too.
        if (config != null && config.delay >= 0) {
            view.delay = config.delay;
        }
        items.add(view);
        return this;
    }

    public void start() {
        showNext();
    }

    void showNext() {
        if (next >= items.size() || activity.isFinishing()) {
            return;
        }
        MaterialShowcaseView view = items.get(next);
        view.sequence = this;
        view.show(activity);
        if (shownListener != null) {
            shownListener.onShow(view, next);
        }
        next++;
    }
}
