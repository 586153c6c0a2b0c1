// Replaces the MaterialShowcaseView library (small own version): settings a sequence gives its items.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    int delay = -1;

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
