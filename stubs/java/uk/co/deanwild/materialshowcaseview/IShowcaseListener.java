// Replaces the MaterialShowcaseView library (small own version): a showcase's shown/dismissed calls.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
