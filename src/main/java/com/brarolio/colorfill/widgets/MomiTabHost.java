/*
 * Shows each tab as a support Fragment inside one container view, while TabHost's own content area
 * gets only empty placeholders. setup must come first: it supplies the context, manager and
 * container id, and it routes TabHost's change callback to onTabChanged. The app's listener is
 * kept apart and is called afterwards. doTabChanged builds the transaction that detaches the last
 * fragment and attaches or creates the new one. It runs only while the view is attached;
 * onAttachedToWindow reconciles fragments the manager already holds, found by tag.
 */
package com.brarolio.colorfill.widgets;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.ArrayList;

/**
 * Tab host whose tabs are support Fragments shown in one container: the chosen tab's fragment is
 * attached there and the previous one detached. Unlike FragmentTabHost, clearAllTabs forgets the
 * tabs and removes their fragments, so tabs can be added again.
 */
public class MomiTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        /**
         * Null until the tab is first shown or is found in the manager by its tag.
         */
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * TabHost needs content for every tab, but the real content is the fragment, so each tab gets
     * a placeholder of zero minimum size.
     */
    private static final class EmptyTabFactory implements TabHost.TabContentFactory {
        private final Context context;

        EmptyTabFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabHost.OnTabChangeListener onTabChangeListener;
    private TabInfo lastTab;
    private boolean attached;

    public MomiTabHost(Context context) {
        super(context);
    }

    public MomiTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        super.setOnTabChangedListener(this);
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Override
    public void setOnTabChangedListener(TabHost.OnTabChangeListener listener) {
        // The listener is stored rather than passed to super, so the host keeps receiving changes
        // itself and forwards them afterwards.
        onTabChangeListener = listener;
    }

    public void addTab(TabHost.TabSpec spec, Class<?> clss, Bundle args) {
        spec.setContent(new EmptyTabFactory(context));
        TabInfo info = new TabInfo(spec.getTag(), clss, args);
        // A fragment the manager still holds under this tag is detached so it does not show over
        // the current tab; before attachment, onAttachedToWindow does this work.
        if (attached) {
            info.fragment = fragmentManager.findFragmentByTag(info.tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                fragmentManager.beginTransaction().detach(info.fragment).commit();
            }
        }
        tabs.add(info);
        addTab(spec);
    }

    @Override
    public void clearAllTabs() {
        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            for (TabInfo tab : tabs) {
                // Tabs that were never shown fall back to a tag lookup. commitAllowingStateLoss
                // lets this run even after state has been saved.
                Fragment f = tab.fragment != null ? tab.fragment : fragmentManager.findFragmentByTag(tab.tag);
                if (f != null) {
                    ft.remove(f);
                }
            }
            ft.commitAllowingStateLoss();
        }
        tabs.clear();
        // Cleared so the next tab change does not try to detach a fragment that was removed.
        lastTab = null;
        super.clearAllTabs();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        String currentTab = getCurrentTabTag();
        FragmentTransaction ft = null;
        for (TabInfo tab : tabs) {
            // fragmentManager is used here without a null check, so setup must run before the view
            // is attached. The current tab's live fragment becomes lastTab and is kept; the others
            // are detached.
            tab.fragment = fragmentManager.findFragmentByTag(tab.tag);
            if (tab.fragment != null && !tab.fragment.isDetached()) {
                if (tab.tag.equals(currentTab)) {
                    lastTab = tab;
                } else {
                    if (ft == null) {
                        ft = fragmentManager.beginTransaction();
                    }
                    ft.detach(tab.fragment);
                }
            }
        }
        attached = true;
        ft = doTabChanged(currentTab, ft);
        if (ft != null) {
            ft.commit();
            // Runs the transaction at once, so the shown fragment's view exists right away.
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onTabChanged(String tabId) {
        // While the view is detached no transaction is made; onAttachedToWindow later shows the
        // current tab.
        if (attached) {
            FragmentTransaction ft = doTabChanged(tabId, null);
            if (ft != null) {
                ft.commit();
            }
        }
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    private FragmentTransaction doTabChanged(String tabId, FragmentTransaction ft) {
        TabInfo newTab = null;
        for (TabInfo tab : tabs) {
            if (tab.tag.equals(tabId)) {
                newTab = tab;
            }
        }
        // An unknown tag, or the tab already shown, returns the transaction unchanged, possibly
        // null, so the caller commits nothing. If tags repeat, the last matching tab wins.
        if (newTab == null || newTab == lastTab) {
            return ft;
        }
        if (ft == null) {
            ft = fragmentManager.beginTransaction();
        }
        if (lastTab != null && lastTab.fragment != null) {
            ft.detach(lastTab.fragment);
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
            // Added with its tag so later findFragmentByTag lookups find it.
            ft.add(containerId, newTab.fragment, newTab.tag);
        } else {
            ft.attach(newTab.fragment);
        }
        lastTab = newTab;
        return ft;
    }
}
