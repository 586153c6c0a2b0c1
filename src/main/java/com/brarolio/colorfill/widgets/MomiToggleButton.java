/*
 * Reports every checked change to one ToggleListener, with a flag saying who caused it. The button
 * is its own CompoundButton listener. setCheckedProgrammatically raises programmatic around
 * setChecked, and the callback runs synchronously inside setChecked, so onCheckedChanged reads the
 * flag while it is still set. A plain setChecked call reports fromUser true.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The like and collect button. Its listener is told whether a change came from the user's tap or
 * from setCheckedProgrammatically.
 */
public class MomiToggleButton extends CheckBox implements CompoundButton.OnCheckedChangeListener {

    public interface ToggleListener {
        void onToggle(CompoundButton button, boolean isChecked, boolean fromUser);
    }

    private ToggleListener toggleListener;
    private boolean programmatic;

    public MomiToggleButton(Context context) {
        super(context);
        super.setOnCheckedChangeListener(this);
    }

    public MomiToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnCheckedChangeListener(this);
    }

    /**
     * This is an overload taking a ToggleListener; calling the inherited setter with a
     * CompoundButton listener would replace this button's forwarding.
     */
    public void setOnCheckedChangeListener(ToggleListener listener) {
        toggleListener = listener;
    }

    /** Sets the state as the app's own doing: the listener hears it with fromUser false. */
    public void setCheckedProgrammatically(boolean checked) {
        programmatic = true;
        setChecked(checked);
        programmatic = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (toggleListener != null) {
            toggleListener.onToggle(button, isChecked, !programmatic);
        }
    }
}
