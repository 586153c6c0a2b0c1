/*
 * Base for the app's fragments: it records page start and end with MobclickAgent and defers
 * refreshes until the fragment is resumed. refreshPending starts true in onCreate, so the first
 * onResume always calls onRefresh(true) once. refresh() runs onRefresh at once when the fragment
 * is resumed; otherwise it sets the flag, as setRefreshPending does, for the next onResume.
 * viewCreated is true between onViewCreated and onDestroyView, so callers can check isViewCreated
 * before touching views.
 */
package com.brarolio.colorfill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.brarolio.colorfill.utils.Logger;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment {
	private static final String LOG_TAG = "BaseFragment";

	private boolean refreshPending;
	private boolean viewCreated;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		refreshPending = true;
		viewCreated = false;
		Logger.d(LOG_TAG, getClass().getSimpleName() + ": created");
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		viewCreated = true;
		Logger.d(LOG_TAG,
				getClass().getSimpleName() + ": view created");
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.d(LOG_TAG,
                getClass().getSimpleName() + ": resumed");
		MobclickAgent.onPageStart(getClass().getSimpleName());
		// The flag is cleared before onRefresh runs, so a setRefreshPending call made from inside
		// onRefresh survives until the next resume.
		if (refreshPending) {
			Logger.d(LOG_TAG,
					getClass().getSimpleName() + ": refresh");
			refreshPending = false;
			onRefresh(true);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.d(LOG_TAG,
                getClass().getSimpleName() + ": paused");
		MobclickAgent.onPageEnd(getClass().getSimpleName());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Logger.d(LOG_TAG,
                getClass().getSimpleName() + ": view destroyed");
		viewCreated = false;
	}

	public boolean isViewCreated() {
		return viewCreated;
	}

	public final void setRefreshPending() {
		Logger.d(LOG_TAG,
                getClass().getSimpleName() + ": setRefresh");
		refreshPending = true;
	}

	public final void refresh() {
		Logger.d(LOG_TAG,
                getClass().getSimpleName() + ": refresh");
		if (isResumed()) {
			Logger.d(LOG_TAG,
                    getClass().getSimpleName() + ": refresh immediately");
			onRefresh(true);
		} else {
			Logger.d(LOG_TAG,
                    getClass().getSimpleName() + ": refresh delay");
			refreshPending = true;
		}
	}

	/**
	 * Hook for subclasses that does nothing here; every call from this class passes true.
	 */
	protected void onRefresh(boolean isUserTrigger) {
	}
}
