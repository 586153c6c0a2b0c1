/*
 * Subclass of the support SwipeRefreshLayout with only its two constructors, so code and XML
 * inflation can name it under this package.
 */
package com.brarolio.umfb;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-to-refresh container of the feedback screen's reply list.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
