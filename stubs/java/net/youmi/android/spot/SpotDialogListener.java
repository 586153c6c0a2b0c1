// Stands in for the Youmi ads SDK's spot (splash) listener.
package net.youmi.android.spot;

public interface SpotDialogListener {
    void onShowSuccess();

    void onShowFailed();

    void onSpotClosed();

    void onSpotClick(boolean isWebPage);
}
