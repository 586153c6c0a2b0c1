/*
 * Base for the app's activities: it restores and saves the shared AppInfo state through the
 * instance-state Bundle, and reports resume and pause to JPushInterface and MobclickAgent. It also
 * routes activity results to fragments. The request code is split in two: its upper 16 bits select
 * a fragment, and its lower 16 bits are that fragment's own code. dispatchActivityResult then
 * walks each chosen fragment's child fragments recursively.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.brarolio.colorfill.api.AppInfo;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public abstract class BaseActivity extends FragmentActivity {
	private static final String LOG_TAG = "BaseActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null Bundle means a fresh start, so AppInfo keeps whatever it already holds; only a
		// recreated activity restores it.
		if (savedInstanceState != null) {
			AppInfo.restoreFromBundle(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
		MobclickAgent.onResume(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
		MobclickAgent.onPause(getApplicationContext());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppInfo.saveToBundle(outState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final FragmentManager fm = getSupportFragmentManager();
		// The upper 16 bits carry a one-based fragment position. For example, 0x00020005 gives
		// fragIndex 2, which is index 1 in the fragment list, and that fragment receives code 5.
		final int fragIndex = requestCode >> 16;
		if (fragIndex != 0) {
			final int index = fragIndex - 1;
			// A stale or out-of-range index is logged and the result is dropped, instead of get()
			// throwing IndexOutOfBoundsException.
			if (fm.getFragments() == null || index < 0
					|| index >= fm.getFragments().size()) {
				Log.w(LOG_TAG, "Activity result fragment index out of range: 0x"
						+ Integer.toHexString(requestCode));
				return;
			}

			final Fragment frag = fm.getFragments().get(index);
			if (frag == null) {
				Log.w(LOG_TAG, "Activity result no fragment exists for index: 0x"
						+ Integer.toHexString(requestCode));
			} else {
				dispatchActivityResult(frag, requestCode, resultCode, data);
			}
		} else {
			// With no fragment encoded, every top-level fragment and all of its descendants see
			// the result, each with the low 16 bits of the code.
			final List<Fragment> frags = fm.getFragments();
			if (frags != null) {
				for (final Fragment f : frags) {
					dispatchActivityResult(f, requestCode, resultCode, data);
				}
			}
		}
	}

	private void dispatchActivityResult(Fragment frag, int requestCode,
			int resultCode, Intent data) {
		if (frag != null) {
			frag.onActivityResult(requestCode & 0xffff, resultCode, data);
			final List<Fragment> frags = frag.getChildFragmentManager()
					.getFragments();
			if (frags != null) {
				for (final Fragment f : frags) {
					if (f != null) {
						dispatchActivityResult(f, requestCode, resultCode, data);
					}
				}
			}
		}
	}
}
