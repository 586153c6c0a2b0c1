/*
 * Keeps exactly one radio button checked among buttons placed anywhere under this layout. Each
 * child added to the group is walked by bindButtons, which gives every button an id and hooks
 * childListener to it. The choice lives only in checkedId, and buttons are reached through
 * findViewById. protectFromCheckedChange is raised around every change the group makes itself, so
 * childListener ignores those changes, and only setCheckedId tells the group's own listener.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.brarolio.colorfill.R;

/**
 * A RadioGroup whose radio buttons may sit at any depth below it: checking one unchecks the others.
 */
public class MomiRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MomiRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            // Unchecks are ignored, because each one is a side effect of another button being
            // checked. Example: 3 is checked and the user taps 8, so 3 is unchecked under the
            // guard and then the listener hears 8.
            if (protectFromCheckedChange || !isChecked) {
                return;
            }
            protectFromCheckedChange = true;
            if (checkedId != View.NO_ID && checkedId != button.getId()) {
                setCheckedStateForView(checkedId, false);
            }
            protectFromCheckedChange = false;
            setCheckedId(button.getId());
        }
    };

    public MomiRadioGroup(Context context) {
        super(context);
    }

    public MomiRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MomiRadioGroup);
        checkedId = a.getResourceId(R.styleable.MomiRadioGroup_checkedButton, View.NO_ID);
        // Orientation falls back to the one the layout already has, and recycle returns the array
        // for reuse.
        setOrientation(a.getInt(R.styleable.MomiRadioGroup_orientation, getOrientation()));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The XML choice is applied here because the buttons must be inflated before findViewById
        // can reach them; no listener is told.
        if (checkedId != View.NO_ID) {
            protectFromCheckedChange = true;
            setCheckedStateForView(checkedId, true);
            protectFromCheckedChange = false;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        bindButtons(child);
    }

    /** Listens to every radio button in the subtree; the last one checked there wins. */
    private void bindButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Buttons are tracked by id, so a button without one gets a generated id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // An already checked button silently replaces the earlier choice, because checkedId is
            // set directly and not through setCheckedId.
            if (button.isChecked()) {
                protectFromCheckedChange = true;
                if (checkedId != View.NO_ID && checkedId != button.getId()) {
                    setCheckedStateForView(checkedId, false);
                }
                protectFromCheckedChange = false;
                checkedId = button.getId();
            }
            button.setOnCheckedChangeListener(childListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                bindButtons(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (-1 clears the selection); the listener hears a change. */
    public void check(int id) {
        // Checking the current button again does nothing, but clearing a selection that is already
        // empty still reports NO_ID. Example: with 5 checked, check(7) unchecks 5, checks 7 and
        // reports 7 once.
        if (id != View.NO_ID && id == checkedId) {
            return;
        }
        if (checkedId != View.NO_ID) {
            setCheckedStateForView(checkedId, false);
        }
        if (id != View.NO_ID) {
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(this, checkedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View view = findViewById(viewId);
        if (view instanceof RadioButton) {
            // The previous guard value is restored rather than cleared, so a call made inside a
            // guarded section leaves that section guarded.
            boolean old = protectFromCheckedChange;
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = old;
        }
    }
}
