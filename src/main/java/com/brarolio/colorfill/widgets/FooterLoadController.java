/*
 * Drives a JListView's load-more footer. It installs the footer layout, enables load-more, and
 * registers itself for footer state changes, setting the progress bar and text for each state.
 * Entering LOADING calls the optional LoadMoreListener. The caller must then call onLoadComplete
 * so the list can stop loading.
 */
package com.brarolio.colorfill.widgets;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.R;

public class FooterLoadController implements JListView.OnFooterListener {
    private JListView listView;
    private ProgressBar footerProgress;
    private TextView footerText;
    private LoadMoreListener loadMoreListener;

    public FooterLoadController(JListView listView, int moduleId) {
        this.listView = listView;
        this.listView.setFooterView(R.layout.jlist_footer);
        this.listView.setLoadMoreEnabled(true);
        this.listView.setOnFooterListener(this);

        // Runs after setFooterView, because the footer's text and progress views are found through
        // the list view.
        bindFooterViews(this.listView);
    }

    private void bindFooterViews(View listView) {
        footerText = (TextView) listView.findViewById(R.id.footer_text);
        footerProgress = (ProgressBar) listView.findViewById(R.id.footer_pbar);
    }

    @Override
    public void onFooterStateChanged(JListView.FooterState state) {
        switch (state) {
            // READY shows the release prompt, and NORMAL shows the pull prompt. Both hide the
            // spinner.
            case READY:
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.load_more_release);
                break;
            case NORMAL:
                footerProgress.setVisibility(View.GONE);
                footerText.setText(R.string.load_more);
                break;
            case LOADING:
                // LOADING shows only the spinner with empty text, then asks the listener for more
                // data. It is the last case, so no break is needed.
                footerProgress.setVisibility(View.VISIBLE);
                footerText.setText("");
                if (loadMoreListener != null) {
                    loadMoreListener.onLoadMore();
                }
        }
    }

    public void onLoadComplete() {
        // Lets the list leave the loading state after new data has been added.
        listView.stopLoadMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        listView.setLoadMoreEnabled(enabled);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public static abstract interface LoadMoreListener {
        public abstract void onLoadMore();
    }
}
