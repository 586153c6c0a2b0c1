/*
 * Keeps one PaintList and a hasMore flag that both the fragment and its four response handlers
 * write: refresh replies replace the list and page replies append to it. onRefresh sends the
 * first-page request for the current list type, and loadData sends the next page using the current
 * size and last id. Handlers store data even while no view exists, and onCreateView calls showList
 * when data has already arrived. setViewState switches between the list, the empty text and the
 * network-error panel.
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
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;
import com.brarolio.colorfill.utils.LoadingDialog;

/**
 * Shows either the signed-in user's works or their collection. listType comes from the arguments
 * newInstance sets; with a null type no request is ever sent.
 */
public class WorkListFragment extends BaseFragment implements View.OnClickListener,
        GalleryAdapter.ItemActionListener, RefreshableView.RefreshListener,
        FooterLoadController.LoadMoreListener {
    /**
     * Set only when the host activity implements the interface, and cleared on detach, so image
     * taps after detach are dropped.
     */
    private OnWorkSelectedListener workSelectedListener;

    public enum ListType {
        MINE,
        COLLECTION
    }

    private ListType listType;

    private JListView listView;
    private TextView emptyView;
    private View networkErrorPanel;
    private View signinPanel;

    // For refresh the list view
    RefreshableView refreshView;

    // Footer view to load more items
    FooterLoadController footer;

    /**
     * Null until the first successful refresh; it is package-visible so the response handlers can
     * replace or extend it.
     */
    PaintList works;
    /**
     * Taken from the latest reply; updateFooter turns it into load-more on or off.
     */
    boolean hasMore;

    /**
     * showList assigns a GalleryAdapter here and casts back to it to set the item listener.
     */
    ColumnGridAdapter adapter;

    public interface OnWorkSelectedListener {
        void onWorkSelected(PaintInfo workInfo);
    }

    /**
     * Selects which panel setViewState shows: the list, the network-error panel or the empty text.
     */
    enum ListViewState {
        NORMAL,
        NETWORK,
        NO_WORK
    }

    /**
     * Factory that fixes the list type. The type is kept in the fragment arguments and read back
     * in onCreate.
     */
    public static WorkListFragment newInstance(ListType type) {
        WorkListFragment fragment = new WorkListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list_type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, as newInstance does; without them getArguments() returns
        // null and this line throws.
        listType = (ListType) getArguments().getSerializable("list_type");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnWorkSelectedListener) {
            workSelectedListener = (OnWorkSelectedListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        workSelectedListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_square_list, container, false);

        bindViews(root);

        // The view starts in the normal state; if a handler stored works before the view existed,
        // showList renders them now.
        setViewState(ListViewState.NORMAL);
        if (works != null) {
            showList();
        }

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews(View root) {
        // Initialize the list view
        listView = (JListView) root.findViewById(R.id.list);
        networkErrorPanel = root.findViewById(R.id.panel_network_error);
        emptyView = (TextView) root.findViewById(R.id.panel_no_work);
        signinPanel = root.findViewById(R.id.signin_panel);

        // Set event handlers
        root.findViewById(R.id.btn_retry).setOnClickListener(this);
        root.findViewById(R.id.btn_signin).setOnClickListener(this);
        refreshView = (RefreshableView) root.findViewById(R.id.refresh_view);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);

        footer = new FooterLoadController(listView, R.layout.jlist_footer);
        footer.setLoadMoreListener(this);
    }

    final void showList() {
        // Empty MINE and COLLECTION lists both show the empty panel; only COLLECTION swaps in the
        // no-favourites text, and only once emptyView is bound.
        if (listType == ListType.MINE && works.size() == 0) {
            setViewState(ListViewState.NO_WORK);
        } else if (listType == ListType.COLLECTION && works.size() == 0) {
            if (emptyView != null) {
                emptyView.setText(R.string.no_favorite_works);
                setViewState(ListViewState.NO_WORK);
            }
        } else {
            setViewState(ListViewState.NORMAL);
        }

        // A new adapter replaces the old one on each call, so showList needs works to be non-null
        // and the views to be bound.
        adapter = new GalleryAdapter(getFragmentManager(), works, true);
        listView.setAdapter(adapter);
        ((GalleryAdapter) adapter).setItemClickListener(this);
        updateFooter();
    }

    /**
     * The offset is the current count and the anchor is the last loaded id; for example, 20 works
     * whose last id is 987 request offset 20 after 987. works must be non-empty here, since
     * works.get(size - 1) is read.
     */
    private void loadData() {
        if (listType == ListType.COLLECTION) {
            new WorksListRequest(WorksListRequest.WorksListType.COLLECTION, works.size(),
                    works.get(works.size() - 1).id, null)
                    .execute(new CollectionPageResponseHandler(this));
        } else if (listType == ListType.MINE) {
            // With no uid, no page request is sent for MINE.
            String uid = AppInfo.getUid();
            if (uid != null) {
                new UserWorksRequest(uid, works.size(), works.get(works.size() - 1).id, 1)
                        .execute(new MinePageResponseHandler(this));
            }
        }
    }

    /**
     * Needs bindViews to have run, since the footer controller is created there.
     */
    final void updateFooter() {
        if (hasMore) {
            footer.setLoadMoreEnabled(true);
        } else {
            footer.setLoadMoreEnabled(false);
        }
    }

    void setViewState(ListViewState state) {
        // Before bindViews the panels are null and the call does nothing; the sign-in panel is
        // hidden in every state.
        if (networkErrorPanel != null) {
            if (state == ListViewState.NETWORK) {
                networkErrorPanel.setVisibility(View.VISIBLE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
            } else if (state == ListViewState.NO_WORK) {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadMore() {
        loadData();
    }

    @Override
    protected void onRefresh(boolean showLoading) {
        // COLLECTION always sends a request, while MINE sends one only with a uid, and the loading
        // dialog appears only when a request is actually sent. With a null listType nothing
        // happens.
        if (listType == ListType.COLLECTION) {
            if (showLoading) {
                LoadingDialog.show(getActivity());
            }
            new WorksListRequest(WorksListRequest.WorksListType.COLLECTION, null)
                    .execute(new CollectionRefreshResponseHandler(this));
        } else if (listType == ListType.MINE) {
            String uid = AppInfo.getUid();
            if (uid != null) {
                if (showLoading) {
                    LoadingDialog.show(getActivity());
                }
                new UserWorksRequest(uid, 1)
                        .execute(new MineRefreshResponseHandler(this));
            }
        }
    }

    @Override
    public void onItemClick(PaintInfo item) {
    }

    @Override
    public void onImageClick(PaintInfo item) {
        // Image taps are forwarded only while an attached activity implements
        // OnWorkSelectedListener.
        if (workSelectedListener != null) {
            workSelectedListener.onWorkSelected(item);
        }
    }

    @Override
    public void onCommentClick(PaintInfo item) {
    }

    @Override
    public void onRefresh(RefreshableView rv) {
        // Pull-to-refresh reloads without the loading dialog.
        onRefresh(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                // The retry button reloads with the loading dialog; other clicks fall through and
                // do nothing.
                onRefresh(true);
                break;
            default:
                break;
        }
    }
}
