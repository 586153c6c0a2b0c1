/*
 * Drives a JListView's pull-to-refresh header. It installs the header layout, registers itself for
 * header state changes, and sets the arrow, spinner and text for each state. Entering REFRESHING
 * calls the optional RefreshListener, which does the actual refresh. startRefresh lets the caller
 * start the list's refresh without a pull.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.R;

public class HeaderRefreshController implements JListView.OnHeaderListener {
    private JListView listView;

    private View arrowView;
    private ProgressBar headerProgress;
    private TextView headerText;

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    /**
     * Duration in milliseconds, because Animation.setDuration takes milliseconds.
     */
    private final int ROTATE_DURATION = 180;
    private RefreshListener refreshListener;

    public HeaderRefreshController(JListView listView, int moduleId) {
        this.listView = listView;
        this.listView.setHeaderView(R.layout.jlist_header);
        this.listView.setOnHeaderListener(this);

        bindHeaderViews(this.listView);
    }

    private void bindHeaderViews(View listView) {
        // arrowView is the whole image_layout container, so hiding it hides everything inside.
        arrowView = listView.findViewById(R.id.image_layout);
        headerText = (TextView) listView.findViewById(R.id.header_text);
        headerProgress = (ProgressBar) listView.findViewById(R.id.header_pbar);

        // Turns a half turn counterclockwise about the view's center and holds the end pose. The
        // down animation reverses this, from -180 back to 0.
        rotateUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setDuration(ROTATE_DURATION);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setDuration(ROTATE_DURATION);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public void onHeaderStateChanged(JListView.HeaderState state, JListView.HeaderState oldState) {
        // The progress bar shows only while refreshing, and the arrow only in NORMAL and READY.
        if (state == JListView.HeaderState.REFRESHING) {
            arrowView.setVisibility(View.GONE);
            headerProgress.setVisibility(View.VISIBLE);
        } else {
            arrowView.setVisibility(View.VISIBLE);
            headerProgress.setVisibility(View.GONE);
        }

        // Only the text depends on the exact state. REFRESHING also notifies the listener each
        // time the header enters that state.
        switch (state) {
            case NORMAL:
                headerText.setText(R.string.refresh);
                break;
            case READY:
                headerText.setText(R.string.refresh_release);
                break;
            case REFRESHING:
                headerText.setText(R.string.refreshing);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                break;
        }
    }

    public void startRefresh() {
        // Hands off to the list, which is expected to report REFRESHING back through
        // onHeaderStateChanged and so reach the listener.
        listView.startRefresh();
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public static abstract interface RefreshListener {
        public abstract void onRefresh();
    }
}
