/*
 * Shows template categories as a row of radio-button tabs over a pager of category pages, with a
 * network-error or sign-in panel in place of the content when needed. onRefresh fetches the
 * categories, and setupPages builds the adapter and tabs, either at once or later from
 * onCreateView. Tab and page stay in step because each tab id equals its child index, which is
 * used as the page position and as the shops index. A category id passed in the arguments picks
 * the tab that is first shown.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.adapter.CategoryPagerAdapter;
import com.brarolio.colorfill.api.TlTypesRequest;
import com.brarolio.colorfill.api.TlTypesResponse;
import com.brarolio.colorfill.data.TemplateCategory;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

import java.util.List;

public class ShopFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    enum ViewState {
        NORMAL,
        SIGNIN,
        NETWORK
    }

    private View pannelShop;
    private View networkErrorPanel;
    private View signinPanel;
    private View signinButton;
    private View retryButton;

    /**
     * Category list from the last successful load; it is null until then, and setupPages and
     * updateReddots need it to be non-null.
     */
    List<TemplateCategory> shops;
    RadioGroup tabGroup;
    private ViewPager pager;
    private CategoryPagerAdapter adapter;
    /**
     * One red-dot view per tab position; updateReddots indexes this array by category position.
     */
    private static final int[] reddotIds = new int[] {
            R.id.reddot_0,
            R.id.reddot_1,
            R.id.reddot_2,
            R.id.reddot_3
    };
    /**
     * Category id taken from the arguments and kept so that setupPages can select its tab if the
     * list arrives after onResume.
     */
    private String cid = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The same call is made again in onRefresh after a failed load.
        setRefreshPending();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_shop, container, false);
        bindViews(v);

        // When the list is already loaded, for example after the view is recreated, pages are
        // built here, because onRefresh builds them only while a view exists.
        if (shops != null) {
            setupPages();
        }

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null && getArguments().getString("cid") != null) {
            cid = getArguments().getString("cid");
            // Clearing the argument makes the requested tab apply once, not on every resume.
            getArguments().putString("cid", null);
            if (shops != null) {
                int id = getTabId(cid);
                tabGroup.check(id);
            }
        }
    }

    private int getTabId(String cid) {
        int id = 0;
        // Maps a category id to a tab: "3" gives child 1, "4" gives child 2, "1" gives child 3,
        // and any other number gives 0, the first tab's id.
        switch (Integer.valueOf(cid)) {
            case 3:
                id = tabGroup.getChildAt(1).getId();
                break;
            case 4:
                id = tabGroup.getChildAt(2).getId();
                break;
            case 1:
                id = tabGroup.getChildAt(3).getId();
                break;
            default:
                break;
        }

        return id;
    }

    private void bindViews(View v) {
        pager = (ViewPager) v.findViewById(R.id.shop_pager);
        pager.setOffscreenPageLimit(1);

        tabGroup = (RadioGroup) v.findViewById(R.id.group);
        tabGroup.setOnCheckedChangeListener(this);

        pannelShop = v.findViewById(R.id.panel_shop);
        networkErrorPanel = v.findViewById(R.id.panel_network_error);
        signinPanel = v.findViewById(R.id.signin_panel);
        signinButton = v.findViewById(R.id.btn_signin);
        retryButton = v.findViewById(R.id.btn_retry);

        signinButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
    }

    final void setupPages() {
        adapter = new CategoryPagerAdapter(getChildFragmentManager(), shops);
        pager.setAdapter(adapter);
        // Swiping the pager checks the tab whose id equals the new position, which in turn runs
        // onCheckedChanged.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tabGroup.check(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Tabs are rebuilt from scratch so that a repeated load does not add duplicates.
        tabGroup.removeAllViews();
        for (int i = 0; i < shops.size(); ++i) {
            int resId = shops.get(i).getIconRes();
            if (resId > 0) {
                RadioButton btn = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.item_shop_btn, tabGroup, false);
                btn.setBackgroundResource(resId);
                // tab ids match page positions
                btn.setId(tabGroup.getChildCount());
                tabGroup.addView(btn);
            }
        }

        // Falls back to id 0, the first tab, when no category was requested; when the checked tab
        // changes, onCheckedChanged moves the pager and clears that category's flag.
        int id = 0;
        if (cid != null) {
            id = getTabId(cid);
        }

        tabGroup.check(id);
        showState(ViewState.NORMAL);
    }

    final void updateReddots() {
        // Any exception, such as a missing view or more categories than the four red-dot ids, ends
        // the loop and is only printed.
        try {
            for (int i = 0; i < shops.size(); ++i) {
                if (shops.get(i).flagged) {
                    getView().findViewById(reddotIds[i]).setVisibility(View.VISIBLE);
                } else {
                    getView().findViewById(reddotIds[i]).setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showState(ViewState viewState) {
        // A null panel means the views are not bound yet, and the call then does nothing.
        if (networkErrorPanel != null) {
            if (viewState == ViewState.NETWORK) {
                networkErrorPanel.setVisibility(View.VISIBLE);
                signinPanel.setVisibility(View.GONE);
                pannelShop.setVisibility(View.GONE);
            } else if (viewState == ViewState.SIGNIN) {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.VISIBLE);
                pannelShop.setVisibility(View.GONE);
            } else {
                networkErrorPanel.setVisibility(View.GONE);
                signinPanel.setVisibility(View.GONE);
                pannelShop.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        // The checked id is used directly as the page position and as the index into shops.
        if (pager != null) {
            pager.setCurrentItem(id);
        }

        // Opening a tab clears its category's flag, so its red dot hides.
        shops.get(id).flagged = false;
        updateReddots();
    }

    @Override
    protected void onRefresh(boolean showLoading) {
        if (showLoading) {
            LoadingDialog.show(getActivity());
        }

        TlTypesRequest request = new TlTypesRequest();
        request.execute(new Request.Callback() {
            @Override
            public void onResponse(Response response) {
                LoadingDialog.dismiss();

                TlTypesResponse res = (TlTypesResponse) response;
                if (res.errorCode == 0) {
                    showState(ViewState.NORMAL);

                    shops = res.types;
                    // Without a view, the list is only stored, and onCreateView builds the pages
                    // later.
                    if (isViewCreated()) {
                        setupPages();
                        updateReddots();
                    }
                } else {
                    ToastUtil.showToast(res.errorMessage);
                    // On failure the refresh is marked pending again, and the network-error panel
                    // replaces the shop content.
                    setRefreshPending();
                    showState(ViewState.NETWORK);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retry:
                onRefresh(true);
                break;
            case R.id.btn_signin:
                // request code for the sign-in screen
                getActivity().startActivityForResult(new Intent(getActivity(), SigninActivity.class), 1002);
                break;
            default:
                break;
        }
    }
}
