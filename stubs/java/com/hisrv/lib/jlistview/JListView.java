// Replacement for the maker's missing network library: a ListView with a pull-down refresh header and a load-more footer.
package com.hisrv.lib.jlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class JListView extends ListView implements AbsListView.OnScrollListener {

	public enum HeaderState { NORMAL, READY, REFRESHING }

	public enum FooterState { NORMAL, READY, LOADING }

	public interface OnHeaderListener {
		void onHeaderStateChanged(HeaderState state, HeaderState oldState);
	}

	public interface OnFooterListener {
		void onFooterStateChanged(FooterState state);
	}

	private View header;
	private int headerHeight;
	private HeaderState headerState = HeaderState.NORMAL;
	private OnHeaderListener headerListener;
	private float downY = -1;

	private View footer;
	private boolean loadMoreEnabled;
	private FooterState footerState = FooterState.NORMAL;
	private OnFooterListener footerListener;
	private OnScrollListener scrollListener;

	public JListView(Context context) {
		this(context, null);
	}

	public JListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public JListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public void setHeaderView(int layout) {
		header = LayoutInflater.from(getContext()).inflate(layout, this, false);
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		showHeader(0);
		addHeaderView(header, null, false);
	}

	public void setOnHeaderListener(OnHeaderListener listener) {
		headerListener = listener;
	}

	public void startRefresh() {
		setHeaderState(HeaderState.REFRESHING);
	}

	public void setFooterView(int layout) {
		footer = LayoutInflater.from(getContext()).inflate(layout, this, false);
		addFooterView(footer, null, false);
		footer.setVisibility(loadMoreEnabled ? VISIBLE : GONE);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
		if (footer != null) {
			footer.setVisibility(enabled ? VISIBLE : GONE);
		}
		if (!enabled) {
			footerState = FooterState.NORMAL;
		}
	}

	public void setOnFooterListener(OnFooterListener listener) {
		footerListener = listener;
	}

	public void stopLoadMore() {
		if (footerState == FooterState.LOADING) {
			setFooterState(FooterState.NORMAL);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header != null && headerState != HeaderState.REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0) {
					downY = ev.getY();
				}
				float pulled = (ev.getY() - downY) / 2;
				if (getFirstVisiblePosition() == 0 && pulled > 0) {
					showHeader((int) Math.min(pulled, headerHeight * 2));
					setHeaderState(pulled >= headerHeight ? HeaderState.READY : HeaderState.NORMAL);
				}
				break;
			default:
				downY = -1;
				if (headerState == HeaderState.READY) {
					setHeaderState(HeaderState.REFRESHING);
				} else {
					showHeader(0);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
		if (loadMoreEnabled && footer != null && footerState == FooterState.NORMAL
				&& getAdapter() != null && getAdapter().getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& first + visible >= total) {
			setFooterState(FooterState.LOADING);
		}
		if (scrollListener != null) {
			scrollListener.onScroll(view, first, visible, total);
		}
	}

	private void showHeader(int height) {
		header.setPadding(header.getPaddingLeft(), height - headerHeight, header.getPaddingRight(), header.getPaddingBottom());
	}

	private void setHeaderState(HeaderState state) {
		if (header == null || state == headerState) {
			return;
		}
		HeaderState old = headerState;
		headerState = state;
		if (state == HeaderState.REFRESHING) {
			showHeader(headerHeight);
			setSelection(0);
		}
		if (headerListener != null) {
			headerListener.onHeaderStateChanged(state, old);
		}
	}

	private void setFooterState(FooterState state) {
		footerState = state;
		if (footerListener != null) {
			footerListener.onFooterStateChanged(state);
		}
	}
}
