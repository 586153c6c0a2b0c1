/*
 * Shows one type of message as a pull-to-refresh list with paging and read marking. onRefresh
 * requests the first page; FirstPageHandler stores it in messages and hasMore, then calls
 * showMessages. The footer's load-more requests later pages, which NextPageHandler appends. Those
 * handlers use the package-private fields directly. A response can arrive when no view exists, so
 * showMessages does nothing until initViews has run, and onCreateView then shows any list already
 * loaded. Read changes go to the server through markRead and to the host activity through
 * MessageStateListener.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.MessageAdapter;
import com.brarolio.colorfill.api.MsgListRequest;
import com.brarolio.colorfill.api.SetMsgsReadRequest;
import com.brarolio.colorfill.data.Message2;
import com.brarolio.colorfill.model.PushInfo;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;

import java.util.List;

public class MessageListFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, RefreshableView.RefreshListener, FooterLoadController.LoadMoreListener {

	/**
	 * Message category read from the arguments in onCreate; it is sent with each list request and
	 * with the mark-all request.
	 */
	private Message2.MessageType type;
	RefreshableView refreshView;
	private JListView listView;
	private View markAllView;
	private View reminderView;
	
	FooterLoadController listFooter;
	List<Message2> messages;
	MessageAdapter adapter;
	boolean hasMore;
	private MessageStateListener callback;
	
	/**
	 * The fragment must be built this way, or given the same "type" argument, because onCreate
	 * reads it back from the arguments.
	 */
	public static MessageListFragment newInstance(Message2.MessageType type) {
		MessageListFragment fragment = new MessageListFragment();
		Bundle args = new Bundle();
		args.putSerializable("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = (Message2.MessageType) getArguments().getSerializable("type");
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MessageStateListener, or this cast throws
		// ClassCastException.
		callback = (MessageStateListener) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		callback = null;
	}
	
	@Override
	public @Nullable View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.fragment_message_list, container, false);
		initViews(layout);
		
		// A list loaded earlier, for example by a response that came while no view existed, is
		// shown at once instead of being fetched again.
		if (messages != null) {
			showMessages();
		}
		
		return layout;
	}
	
	@Override
	protected void onRefresh(boolean force) {
		// Only a forced refresh shows the blocking dialog; FirstPageHandler dismisses it when the
		// page arrives.
		if (force) {
			LoadingDialog.show(getActivity());
		}
		
		MsgListRequest r = new MsgListRequest(type);
		r.execute(new FirstPageHandler(this));
	}
	
	private void loadMore() {
		// Pages by offset plus last id: with 20 messages loaded, it asks from offset 20 after the
		// 20th message's id. messages must be non-empty here, or get(-1) throws.
		MsgListRequest r = new MsgListRequest(type, messages.size(), messages.get(messages.size() - 1).id);
		r.execute(new NextPageHandler(this));
	}
	
	private void initViews(View layout) {
		refreshView = (RefreshableView) layout.findViewById(R.id.refresh_view);
		refreshView.setRefreshListener(this);
		refreshView.setRefreshEnabled(true);
		
		listView = (JListView) layout.findViewById(R.id.list);
		markAllView = layout.findViewById(R.id.btn_mark_all_read);
		
		reminderView = layout.findViewById(R.id.text_reminder);
		
		listFooter = new FooterLoadController(listView, R.layout.jlist_footer);
		listFooter.setLoadMoreListener(this);
	}
	
	final void showMessages() {
		// listView stays null until initViews runs, so a page that arrives earlier is only kept in
		// messages.
		if (listView != null) {
			markAllView.setOnClickListener(this);
			// A new adapter wrapping the current messages list is built on each call.
			adapter = new MessageAdapter(messages);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// An empty list swaps the list view for the reminder text.
			if (messages.size() == 0) {
				reminderView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				reminderView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
			}
			
			updateFooter();
		}
	}
	
	private void markRead(String mid) {
		SetMsgsReadRequest r;
		// A null mid means the whole category, so the request is built from type instead of a
		// message id.
		if (mid == null) {
			r = new SetMsgsReadRequest(type);
		} else {
			r = new SetMsgsReadRequest(mid);
		}
		
		r.execute(new EmptyHandler(this));
	}
	
	/**
	 * Updates only local state and the host; the server call is made separately by markRead(null)
	 * in onClick.
	 */
	private void markAllRead() {
		for (Message2 msg : messages) {
			msg.read = true;
		}
		adapter.notifyDataSetChanged();
		
		callback.onAllMarkedRead(type);
	}
	
	final void updateFooter() {
		// Load-more stays enabled only while the last response reported further pages.
		if (hasMore) {
			listFooter.setLoadMoreEnabled(true);
		} else {
			listFooter.setLoadMoreEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		// Only markAllView registers this fragment as a click listener, so each click here means
		// mark all as read.
		markRead(null);
		markAllRead();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
		Message2 msg = (Message2) parent.getItemAtPosition(pos);
		// Messages already read skip the callback and the server call, so onMessageRead fires only
		// on the first open of a message.
		if (!msg.read) {
			callback.onMessageRead(type);
			msg.read = true;
			markRead(msg.id);
			adapter.notifyDataSetChanged();
		}
		
		// Action types not listed in this switch do nothing beyond the read marking.
		switch(msg.action.type) {
		case WEB:
			Intent i = new Intent(getActivity(), WebActivity.class);
			i.putExtra("url", msg.action.url);
			startActivity(i);
			break;
		case PROFILE:
			i = new Intent(getActivity(), ProfileActivity.class);
			i.putExtra("uid", msg.action.uid);
			startActivity(i);
			break;
		case PAINT_DETAIL:
			i = new Intent(getActivity(), PaintDetailActivity.class);
			i.putExtra("pid", msg.action.pid);
			// initial_size is added only when present.
			if (msg.action.initialSize != null) {
				i.putExtra("initial_size", msg.action.initialSize);
			}
			startActivity(i);
			break;
		case SHOP:
			// Shop actions go back to MainActivity wrapped in a PushInfo. With CLEAR_TOP, if
			// MainActivity is already in the task, the activities above it are closed.
			PushInfo push = new PushInfo();
			push.extras = msg.action;
			i = new Intent(getActivity(), MainActivity.class);
			i.putExtra("msg", true);
			i.putExtra("pushInfo", push);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// Pull-to-refresh is a non-forced refresh, so no loading dialog appears.
		onRefresh(false);
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}
}
