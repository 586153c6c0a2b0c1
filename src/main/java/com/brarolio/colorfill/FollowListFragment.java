/*
 * Lists the users an account follows or is followed by, with pull-to-refresh and footer paging.
 * The arguments carry the list type and uid; onRefresh sends a first-page FollowListRequest to
 * ListLoadResponseHandler, and onLoadMore asks for the next page, offset by the current count and
 * anchored on the last uid, through RefreshResponseHandler. items, hasMore, adapter and
 * footerController are package-visible, so those handlers, given this fragment, can reach them,
 * and updateAdapter and updateRefreshState redraw the list, empty text and footer.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.FollowAdapter;
import com.brarolio.colorfill.api.FollowListRequest;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.data.FollowUser;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;

public class FollowListFragment extends BaseFragment
        implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefreshableView.RefreshListener, FooterLoadController.LoadMoreListener {
    private JListView listView;
    RefreshableView refreshView;
    private View backButton;
    FooterLoadController footerController;
    FollowAdapter adapter;
    /**
     * Read by updateRefreshState to decide whether the footer offers another page.
     */
    boolean hasMore;
    /**
     * Current rows; onItemClick and onLoadMore index into it, so it must be set before either
     * runs.
     */
    CommentList<FollowUser> items;
    private TextView titleView;
    private FollowListRequest.ListType listType;
    private String uid;
    private TextView emptyView;

    /**
     * listType and uid travel only in the arguments set here, so create the fragment through this
     * factory.
     */
    public static FollowListFragment newInstance(FollowListRequest.ListType listType, String uid) {
        FollowListFragment instance = new FollowListFragment();
        Bundle args = new Bundle();
        args.putSerializable("list_type", listType);
        args.putString("uid", uid);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading arguments here means the type and uid survive recreation, since the framework
        // restores fragment arguments.
        listType = (FollowListRequest.ListType) getArguments().getSerializable("list_type");
        uid = getArguments().getString("uid");
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container,
                      Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_follow_list, container,
                false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        backButton = root.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        refreshView = (RefreshableView) root.findViewById(R.id.refresh_view);
        listView = (JListView) root.findViewById(R.id.follow_list);
        listView.setOnItemClickListener(this);
        footerController = new FooterLoadController(listView, R.layout.jlist_footer);
        footerController.setLoadMoreListener(this);
        emptyView = (TextView) root.findViewById(R.id.text_empty);
        titleView = (TextView) root.findViewById(R.id.title);
        // Any type other than FOLLOWING gets the followers title.
        if (listType == FollowListRequest.ListType.FOLLOWING) {
            titleView.setText(R.string.following);
        } else {
            titleView.setText(R.string.followers);
        }
    }

    @Override
    protected void onRefresh(boolean showLoading) {
        // Pull-to-refresh calls this with false, so only explicit refreshes show the loading
        // dialog.
        if (showLoading) {
            LoadingDialog.show(getActivity());
        }
        new FollowListRequest(listType, uid)
                .execute(new ListLoadResponseHandler(this));
    }

    final void updateAdapter() {
        // Skipped until onCreateView has bound listView.
        if (listView != null) {
            // A new adapter is built on each update rather than notifying the old one.
            adapter = new FollowAdapter(getActivity(), items);
            listView.setAdapter(adapter);
            if (listType == FollowListRequest.ListType.FOLLOWING) {
                emptyView.setText(R.string.empty_following);
            } else {
                emptyView.setText(R.string.empty_followers);
            }
            // An empty list hides the list view and shows the type-specific empty text.
            if (items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }
            updateRefreshState();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Positions count header rows, so position 3 with one header gives index 2; a header tap
        // clamps to index 0 and opens the first user.
        int index = position - listView.getHeaderViewsCount();
        if (index < 0) {
            index = 0;
        }
        Intent intent = new Intent(getActivity(), ProfileActivity.class);
        FollowUser item = items.get(index);
        intent.putExtra("uid", item.uid);
        getActivity().startActivity(intent);
    }

    @Override
    public void onLoadMore() {
        // Paging sends the current count as offset and the last row's uid, so 20 rows ask from
        // offset 20 after the 20th user; it needs at least one row, since an empty list has no
        // last uid.
        new FollowListRequest(listType, uid, items.size(), items.get(items.size() - 1).uid)
                .execute(new RefreshResponseHandler(this));
    }

    final void updateRefreshState() {
        if (hasMore) {
            footerController.setLoadMoreEnabled(true);
        } else {
            footerController.setLoadMoreEnabled(false);
        }
    }

    @Override
    public void onRefresh(RefreshableView view) {
        // The pull gesture reloads the first page without the loading dialog.
        onRefresh(false);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it finishes the whole host activity, not just this
        // fragment.
        switch (v.getId()) {
            case R.id.btn_back:
                getActivity().finish();
                break;
        }
    }
}
