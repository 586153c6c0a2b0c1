/*
 * Shows one list of works, chosen by category, an optional template and a tag, with panels for the
 * empty, network-error and sign-in states. Data arrives through RefreshCallback, which replaces
 * paintList and calls setupAdapter, and through LoadMoreCallback, which appends the next page.
 * Both write the package-visible fields directly and touch views only while isViewCreated holds.
 * Because paintList outlives the view, onCreateView rebuilds the adapter from it without a new
 * request. A sign-in check guards opening details and profiles and refreshing the feed, and
 * failures switch panels through setListState.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.DesignAdapter;
import com.brarolio.colorfill.adapter.GalleryAdapter;
import com.brarolio.colorfill.adapter.TemplateAdapter;
import com.brarolio.colorfill.api.WorksListRequest;
import com.brarolio.colorfill.api.WorksListRequest.WorksListType;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.PaintList;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ShareHelper;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;

import java.util.HashMap;

public class PaintListFragment extends BaseFragment implements View.OnClickListener,
		TemplateAdapter.OnTemplateActionListener, GalleryAdapter.ItemActionListener,
		SigninHelper.OnSigninFailListener, RefreshableView.RefreshListener,
		FooterLoadController.LoadMoreListener {
	private JListView listView;
	RefreshableView refreshView;
	FooterLoadController footerController;
	ColumnGridAdapter adapter;
	private TextView emptyText;
	private View networkErrorPanel;
	private View signinPanel;

	/**
	 * Set from each response by RefreshCallback and LoadMoreCallback; it decides whether the
	 * footer offers more loading.
	 */
	boolean hasMore;
	/**
	 * Null until the first successful refresh. A refresh replaces it as a whole, and loading more
	 * appends to it.
	 */
	PaintList paintList;
	private WorksListType category;
	private TemplateInfo template;
	private String tag;
	private View designMoreButton;

	/**
	 * Same as the three-argument form with a null tag.
	 */
	public static PaintListFragment newInstance(WorksListType category,
			TemplateInfo template) {
		return newInstance(category, template, null);
	}

	/**
	 * The fields travel in the arguments, so a fragment the system recreates gets them back in
	 * onCreate.
	 */
	public static PaintListFragment newInstance(WorksListType category,
			TemplateInfo template, String tag) {
		PaintListFragment child = new PaintListFragment();
		Bundle args = new Bundle();
		args.putSerializable("category", category);
		args.putSerializable("template", template);
		args.putString("tag", tag);
		child.setArguments(args);
		return child;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments is read without a null check, so the fragment has to be created through
		// newInstance.
		category = (WorksListType) getArguments().getSerializable("category");
		template = (TemplateInfo) getArguments().getSerializable("template");
		tag = getArguments().getString("tag");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square_list, container, false);
		bindViews(view);
		// Starts as NORMAL. setupAdapter may then switch to NO_WORK when the loaded list is empty.
		setListState(ListState.NORMAL);
		if (paintList != null) { // 有数据就显示
			setupAdapter();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void bindViews(View view) {
		listView = (JListView)view.findViewById(R.id.list);

		networkErrorPanel = view.findViewById(R.id.panel_network_error);
		emptyText = (TextView)view.findViewById(R.id.panel_no_work);
		// The empty text changes here only for template-filtered HOT and NEW lists. Collection
		// lists get their wording in setupAdapter, and other lists keep the layout text.
		if (template != null) {
			if (category == WorksListType.HOT) {
				emptyText.setText(R.string.empty_relevance_hot);
			} else if (category == WorksListType.NEW) {
				emptyText.setText(R.string.empty_relevance_new);
			}
		}
		signinPanel = view.findViewById(R.id.signin_panel);
		view.findViewById(R.id.btn_retry).setOnClickListener(this);
		view.findViewById(R.id.btn_signin).setOnClickListener(this);

		refreshView = (RefreshableView)view.findViewById(R.id.refresh_view);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);

		// The footer controller reports load requests to onLoadMore; updateFooter turns this on or
		// off.
		footerController = new FooterLoadController(listView, R.layout.jlist_footer);
		footerController.setLoadMoreListener(this);

		designMoreButton = view.findViewById(R.id.btn_more_design);
		designMoreButton.setOnClickListener(this);
	}

	/**
	 * Needs a non-null paintList and bound views. Each call builds a new adapter around the
	 * current paintList, so pages appended later show up after notifyDataSetChanged.
	 */
	final void setupAdapter() {
		designMoreButton.setVisibility((category == WorksListType.DESIGN_HOT) ? View.VISIBLE : View.GONE);
		// Only FEED, template-filtered and COLLECTION lists show the empty text. For example, an
		// empty NEW list without a template stays NORMAL and just shows no rows.
		if (category == WorksListType.FEED && paintList.size() == 0) {
			setListState(ListState.NO_WORK);
		} else if (template != null && paintList.size() == 0) {
			setListState(ListState.NO_WORK);
		} else if (category == WorksListType.COLLECTION && paintList.size() == 0) {
			// If emptyText is null, the list state is left as it was.
			if (emptyText != null) {
				emptyText.setText(R.string.no_favorite_works);
				setListState(ListState.NO_WORK);
			}
		} else {
			setListState(ListState.NORMAL);
		}

		// HOT, FEED and DESIGN_HOT use TemplateAdapter, DESIGN_SPEC uses DesignAdapter, and every
		// other category, such as NEW or COLLECTION, uses GalleryAdapter. Each adapter reports
		// item actions back to this fragment.
		if (category == WorksListType.HOT || category == WorksListType.FEED || category == WorksListType.DESIGN_HOT) {
			adapter = new TemplateAdapter(getFragmentManager(), paintList, category, template);
			listView.setAdapter(adapter);
			((TemplateAdapter) adapter).setItemClickListener(this);
		} else if (category == WorksListType.DESIGN_SPEC) {
			adapter = new DesignAdapter(getFragmentManager(), paintList);
			listView.setAdapter(adapter);
			((DesignAdapter) adapter).setItemClickListener(this);
		} else {
			adapter = new GalleryAdapter(getFragmentManager(), paintList, category);
			listView.setAdapter(adapter);
			((GalleryAdapter) adapter).setItemClickListener(this);
		}
		updateFooter();
	}

	/**
	 * Pages by offset and by the id of the last loaded work. With 20 works loaded, it asks for
	 * offset 20 after the twentieth work's id. paintList must hold at least one work, because its
	 * last element is read.
	 */
	private void loadMore() {
		new WorksListRequest(category, paintList.size(), paintList.get(paintList.size() - 1).id,
				             template, tag).execute(new LoadMoreCallback(this));
	}

	/**
	 * Loading more is offered only while the last response reported more works.
	 */
	final void updateFooter() {
		if (hasMore) {
			footerController.setLoadMoreEnabled(true);
		} else {
			footerController.setLoadMoreEnabled(false);
		}
	}

	static enum ListState {
		NORMAL, SIGNIN, NETWORK, NO_WORK
	}
	/**
	 * Shows exactly one of the four views. It does nothing before bindViews has run, because
	 * networkErrorPanel is still null then.
	 */
	void setListState(ListState state) {
		if (networkErrorPanel != null) {
			if (state == ListState.NETWORK) {
				networkErrorPanel.setVisibility(View.VISIBLE);
				signinPanel.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			} else if (state == ListState.SIGNIN) {
				networkErrorPanel.setVisibility(View.GONE);
				signinPanel.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.GONE);
			} else if (state == ListState.NO_WORK) {
				networkErrorPanel.setVisibility(View.GONE);
				signinPanel.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				networkErrorPanel.setVisibility(View.GONE);
				signinPanel.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				emptyText.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Callers continue only when this returns true. Sign-in outcomes are delivered to
	 * PaintListSigninCallback.
	 */
	private boolean checkSignin() {
		return new SigninHelper().signinIfNeeded(getActivity(),
			new PaintListSigninCallback(this));
	}

	@Override
	public void onLoadMore() {
		loadMore();
	}

	@Override
	protected void onRefresh(boolean showProgress) {
		// The feed needs a signed-in user. If signinIfNeeded returns false, the refresh spinner is
		// stopped and no request is sent; this fragment is passed as the listener for a failed
		// sign-in.
		if (category == WorksListType.FEED) {
			if (!new SigninHelper().signinIfNeeded(getActivity(), this)) {
				refreshView.finishRefresh();
				return;
			}
		}
		// Pull-to-refresh passes false. The retry button and reason 0 in onSigninFailed pass true,
		// which adds a loading dialog that RefreshCallback dismisses.
		if (showProgress) LoadingDialog.show(getActivity());
		// Asks for the first page; RefreshCallback replaces paintList with the result.
		new WorksListRequest(category, template, tag).execute(new RefreshCallback(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1003 is the request code openPaintDetail uses. The paint in the "paint" extra goes to
		// paintList.update, and the adapter is refreshed even when no paint came back.
		if (requestCode == 1003 && data != null) {
			PaintInfo paint = (PaintInfo) data.getSerializableExtra("paint");
			if (paint != null && paintList != null) {
				paintList.update(paint);
			}
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onImageClick(PaintInfo paint) {
		if (checkSignin()) openPaintDetail(paint, false);
	}

	@Override
	public void onDesignerClick(PaintInfo paint) {
		if (checkSignin()) {
			Intent intent = new Intent(getActivity(), ProfileActivity.class);
			intent.putExtra("uid", paint.uid);
			startActivity(intent);
		}
	}

	/**
	 * Plain item clicks only trigger the sign-in check; nothing else follows from them here.
	 */
	@Override
	public void onItemClick(PaintInfo paint) {
		checkSignin();
	}

	@Override
	public void onCommentClick(PaintInfo paint) {
		if (checkSignin()) openPaintDetail(paint, true);
	}

	@Override
	public void onShareClick(PaintInfo paint) {
		sharePaint(paint);
	}

	/**
	 * Type 1 paints share imageUrl and all others productPreviewUrl, with the boolean telling
	 * whether the paint is type 1. The activity is captured now so SharePaintCallback can use it
	 * when the result arrives; that callback also dismisses the loading dialog shown here.
	 */
	private void sharePaint(final PaintInfo paint) {
		LoadingDialog.show(getActivity());
		final FragmentActivity context = getActivity();
		new ShareHelper().shareLocalFileOptionalFrame(getActivity(), (paint.type == 1) ? paint.imageUrl : paint.productPreviewUrl, paint.type == 1,
			new SharePaintCallback(context, paint));
	}

	@Override
	public void onCollectChanged(PaintInfo paint) {
		checkSignin();
	}

	@Override
	public void onNameClick(PaintInfo paint) {
		openDetail(paint);
	}

	/**
	 * Type 2 paints open DesignListActivity with their product specs. Every other type opens
	 * RelevanceActivity with a TemplateInfo built from the paint's template id and name, and
	 * source is set to 3 when tlIsUserUpload is true.
	 */
	private void openDetail(PaintInfo paint) {
		if (paint.type == 2) {
			Intent intent = new Intent(getActivity(), DesignListActivity.class);
			intent.putExtra("spec", paint.productSpecs);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(), RelevanceActivity.class);
			TemplateInfo template = new TemplateInfo();
			template.tid = paint.tlId;
			template.name = paint.templateName;
			if (paint.tlIsUserUpload) {
				template.source = 3;
			}
			intent.putExtra("template_info", template);
			startActivity(intent);
		}
	}

	private void openPaintDetail(PaintInfo paint, boolean gotoComment) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		String page = null;
		// Label for the analytics page. HOT and NEW lists without a template log inspire and
		// latest, and with one they log hot and new. Any category not listed leaves page null.
		if (category == WorksListType.HOT) {
			page = (template == null) ? "inspire" : "hot";
		} else if (category == WorksListType.FEED) {
			page = "feed";
		} else if (category == WorksListType.COLLECTION) {
			page = "collection";
		} else if (category == WorksListType.NEW) {
			page = (template == null) ? "latest" : "new";
		} else if (category == WorksListType.DESIGN_HOT) {
			page = "design";
		} else if (category == WorksListType.DESIGN_SPEC) {
			page = "design_specs";
		}
		params.put("page", page);
		AnalyticsEvents.onEventWithParams(getActivity(), "enter_paint_detail", params);

		Intent intent = new Intent(getActivity(), PaintDetailActivity.class);
		intent.putExtra("paint", paint);
		intent.putExtra("go_comment", gotoComment);
		// Inside a parent fragment, the detail is started through the parent, so the 1003 result
		// is delivered to the parent fragment's onActivityResult.
		if (getParentFragment() == null) {
			startActivityForResult(intent, 1003);
		} else {
			getParentFragment().startActivityForResult(intent, 1003);
		}
	}

	@Override
	public void onRefresh(RefreshableView _refreshableView) {
		onRefresh(false);
	}

	@Override
	public void onSigninFailed(int reason) {
		// Reason -1 shows the network panel, and 0 shows the list and refreshes with a loading
		// dialog. Any other value shows the sign-in panel. Both failure branches also call
		// setRefreshPending.
		if (reason == -1) {
			setListState(ListState.NETWORK);
			setRefreshPending();
		} else if (reason == 0) {
			setListState(ListState.NORMAL);
			onRefresh(true);
		} else {
			setListState(ListState.SIGNIN);
			setRefreshPending();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_retry:
				onRefresh(true);
				break;
			case R.id.btn_signin:
				checkSignin();
				break;
			case R.id.btn_more_design:
				startActivity(new Intent(getActivity(), DesignSearchActivity.class));
				break;
		}
	}
}
