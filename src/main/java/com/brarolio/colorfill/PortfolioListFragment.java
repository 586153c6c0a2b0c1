/*
 * Shows a user's portfolio as a list, either their paintings (PAINT) or their collection (DESIGN),
 * chosen by the type argument given to newInstance. onRefresh fetches the first page through a
 * load callback, which replaces paints and calls setupAdapter. When the list reaches its footer,
 * onLoadMore requests the next page through a paging callback, which appends to paints and updates
 * hasMore. The callbacks write the package-private fields directly and check isViewCreated,
 * because a reply can arrive while no view exists. setState switches the screen among the list,
 * the network error panel and the empty text.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.GalleryAdapter;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.UserWorksRequest;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.utils.Logger;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.FooterLoadController;

public class PortfolioListFragment extends BaseFragment implements
        View.OnClickListener, GalleryAdapter.ItemActionListener, FooterLoadController.LoadMoreListener {

    /**
     * NETWORK shows the error panel, NO_WORK shows the empty text, and NORMAL shows the list; the
     * sign-in panel is hidden in all three.
     */
    enum PortfolioState {
        NORMAL, NETWORK, NO_WORK
    }

    private JListView list;
    private View networkErrorPanel;
    private TextView emptyText;
    private View signinPanel;

    private PortfolioType type;

    /**
     * Created in bindViews, so it is null until the first onCreateView.
     */
    FooterLoadController footerHelper;
    /**
     * Null until the first successful refresh; onCreateView builds an adapter only when this is
     * set.
     */
    PaintList paints;
    ColumnGridAdapter adapter;
    /**
     * Set from each reply; it decides whether the footer offers load-more.
     */
    boolean hasMore;

    private PortfolioItemListener itemListener;

    public static PortfolioListFragment newInstance(PortfolioType type) {
        PortfolioListFragment instance = new PortfolioListFragment();
        Bundle args = new Bundle();
        args.putSerializable("type", type);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created by newInstance, which is what stores the type argument.
        type = (PortfolioType) getArguments().getSerializable("type");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is optional; if the activity does not implement PortfolioItemListener,
        // image clicks are ignored.
        if (activity instanceof PortfolioItemListener) {
            itemListener = (PortfolioItemListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        itemListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_portfolio_list,
                container, false);

        bindViews(view);
        setState(PortfolioState.NORMAL);

        // Rebuilds the list from data kept across view recreation, so showing the view again needs
        // no new request.
        if (paints != null) {
            setupAdapter();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View root) {
        list = (JListView) root.findViewById(R.id.list);
        networkErrorPanel = root.findViewById(R.id.panel_network_error);
        emptyText = (TextView) root.findViewById(R.id.panel_no_work);
        signinPanel = root.findViewById(R.id.signin_panel);
        root.findViewById(R.id.btn_retry).setOnClickListener(this);
        root.findViewById(R.id.btn_signin).setOnClickListener(this);
        footerHelper = new FooterLoadController(list, R.layout.jlist_footer);
        footerHelper.setLoadMoreListener(this);
    }

    /**
     * Requires paints to be non-null and the views to be bound; the callbacks check isViewCreated
     * before calling it.
     */
    final void setupAdapter() {
        if (paints.size() == 0) {
            setState(PortfolioState.NO_WORK);
        } else {
            setState(PortfolioState.NORMAL);
        }
        // Every call makes a new GalleryAdapter around the current paints list.
        adapter = new GalleryAdapter(getFragmentManager(), paints, true);
        list.setAdapter(adapter);
        ((GalleryAdapter) adapter).setItemClickListener(this);
        updateFooter();
    }

    private void loadData() {
        // Paging sends the current count as the offset and the last item's id as the cursor, so
        // paints must hold at least one item. For example, with 20 items it asks for works from
        // offset 20, after the 20th item's id.
        if (type == PortfolioType.DESIGN) {
            WorksListRequest request = new WorksListRequest(WorksListRequest.WorksListType.COLLECTION,
                    paints.size(), paints.get(paints.size() - 1).id, null);
            request.execute(new PortfolioDesignCallback(this));
        } else if (type == PortfolioType.PAINT) {
            String uid = AppInfo.getUid();
            // If no uid is stored, no request is made.
            if (uid == null) {
                return;
            }

            UserWorksRequest request = new UserWorksRequest(uid, paints.size(), paints.get(paints.size() - 1).id, 1);
            request.execute(new PortfolioPaintCallback(this));
        }
    }

    final void updateFooter() {
        if (hasMore) {
            footerHelper.setLoadMoreEnabled(true);
        } else {
            footerHelper.setLoadMoreEnabled(false);
        }
    }

    void setState(PortfolioState state) {
        // Does nothing until bindViews has run, because the views are still null before then.
        if (networkErrorPanel != null) {
            if (state == PortfolioState.NETWORK) {
                networkErrorPanel.setVisibility(View.VISIBLE);
                signinPanel.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
            } else if (state == PortfolioState.NO_WORK) {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                list.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                list.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onRefresh(boolean showDialog) {
        if (type == PortfolioType.DESIGN) {
            if (showDialog) {
                LoadingDialog.show(getActivity());
            }
            // Both refresh paths request the first page, with no offset or cursor.
            WorksListRequest request = new WorksListRequest(WorksListRequest.WorksListType.COLLECTION, null);
            request.execute(new PortfolioDesignLoadCallback(this));
        } else if (type == PortfolioType.PAINT) {
            String uid = AppInfo.getUid();
            // If no uid is stored, the PAINT refresh is skipped entirely, including the loading
            // dialog.
            if (uid == null) {
                return;
            } else {
                if (showDialog) {
                    LoadingDialog.show(getActivity());
                }
            }
            UserWorksRequest request = new UserWorksRequest(uid, 1);
            request.execute(new PortfolioPaintLoadCallback(this));
        }
    }

    @Override
    public void onItemClick(PaintInfo paint) {

    }

    @Override
    public void onImageClick(PaintInfo paint) {
        Logger.d("ww", "img click");
        if (itemListener != null) {
            itemListener.onPortfolioItemClick(paint);
        }
    }

    @Override
    public void onCommentClick(PaintInfo paint) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // Retry refreshes and shows the loading dialog. The sign-in button also uses this
                // listener, but its id matches no case here, so pressing it does nothing.
                onRefresh(true);
                break;
        }
    }

    public interface PortfolioItemListener {
        void onPortfolioItemClick(PaintInfo item);
    }

    public enum PortfolioType {
        PAINT, DESIGN
    }
}
