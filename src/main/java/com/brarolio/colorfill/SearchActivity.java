/*
 * Searches users by nickname and lists the results, with pull-to-refresh and load-more paging. The
 * search button stores the trimmed nickname, which refresh and load-more then reuse. Responses go
 * to SearchRefreshCallback or SearchLoadCallback, while refreshResults and updateFooter redraw the
 * list and the footer from results and hasMore. Tapping a result opens ProfileActivity with that
 * user's uid.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.FollowAdapter;
import com.brarolio.colorfill.api.SearchUserRequest;
import com.brarolio.colorfill.data.CommentList;
import com.brarolio.colorfill.data.FollowUser;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;

/**
 * Finds users by nickname, a page at a time; a result opens the user's profile.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshableView.RefreshListener,
		FooterLoadController.LoadMoreListener {

	RefreshableView refreshView;
	FooterLoadController footer;
	CommentList<FollowUser> results;
	FollowAdapter adapter;
	boolean hasMore;
	private JListView listView;
	private EditText keywordEdit;
	private View emptyView;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_search).setOnClickListener(this);
		keywordEdit = (EditText) findViewById(R.id.edt_key_words);
		emptyView = findViewById(R.id.tv_empty_search);
		refreshView = (RefreshableView) findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		listView = (JListView) findViewById(R.id.search_list);
		listView.setOnItemClickListener(this);
		footer = new FooterLoadController(listView, R.layout.jlist_footer);
		footer.setLoadMoreListener(this);
		// Load-more stays off until updateFooter turns it on from hasMore.
		footer.setLoadMoreEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		} else if (v.getId() == R.id.btn_search) {
			String text = keywordEdit.getText().toString().trim();
			// Blank or whitespace-only input sends no request and keeps the previous nickname.
			if (!TextUtils.isEmpty(text)) {
				nickname = text;
				LoadingDialog.show(this);
				new SearchUserRequest(nickname).execute(new SearchRefreshCallback(this));
			}
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// A pull before any search has nothing to reload, so the spinner just stops.
		if (nickname == null) {
			view.finishRefresh();
		} else {
			new SearchUserRequest(nickname).execute(new SearchRefreshCallback(this));
		}
	}

	@Override
	public void onLoadMore() {
		// The next page starts at the count already loaded and passes the last user's uid: with 20
		// results it asks from offset 20, after the 20th uid. results must not be empty here.
		new SearchUserRequest(nickname, results.size(), results.get(results.size() - 1).uid)
				.execute(new SearchLoadCallback(this));
	}

	final void refreshResults() {
		// A new adapter is built over results on each call, so the list shows the current
		// collection.
		adapter = new FollowAdapter(this, results);
		listView.setAdapter(adapter);
		// An empty result shows the empty-search text in place of the list.
		emptyView.setVisibility(results.size() == 0 ? View.VISIBLE : View.GONE);
		listView.setVisibility(results.size() == 0 ? View.GONE : View.VISIBLE);
		updateFooter();
	}

	final void updateFooter() {
		footer.setLoadMoreEnabled(hasMore);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Rows whose item is not a FollowUser are ignored.
		if (item instanceof FollowUser) {
			Intent intent = new Intent(this, ProfileActivity.class);
			intent.putExtra("uid", ((FollowUser) item).uid);
			startActivity(intent);
		}
	}
}
