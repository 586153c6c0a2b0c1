/*
 * Registers itself as the SwipeRefreshLayout listener and forwards each pull to the one
 * RefreshListener. It passes itself along so the caller can end the spinner with finishRefresh.
 * setRefreshEnabled(false) disables the pull gesture.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * Pull-to-refresh wrapper around one list: a pull asks the listener to refresh, and the screen
 * calls finishRefresh when its data has arrived.
 */
public class RefreshableView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    public interface RefreshListener {
        void onRefresh(RefreshableView view);
    }

    private RefreshListener refreshListener;

    public RefreshableView(Context context) {
        super(context);
        // Setting another refresh listener from outside would cut off the RefreshListener.
        setOnRefreshListener(this);
    }

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }
}
