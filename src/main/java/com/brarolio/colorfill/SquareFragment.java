/*
 * Shows the template square as tabbed pages under a radio group, optionally narrowed to templates
 * related to a filterTemplate passed in the arguments. A refresh first asks SigninHelper for a
 * signed-in user: with a uid, loadPages runs at once, otherwise SquareSigninCallback loads the
 * pages or shows the network-error panel after the background login reply. loadPages shows a
 * banner saved in preferences and binds a HomeTabsAdapter to the pager. RadioCheckListener and
 * TabPageChangeListener keep the tab and page in step.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolio.colorfill.adapter.HomeTabsAdapter;
import com.brarolio.colorfill.data.Banner;
import com.brarolio.colorfill.data.Prefs;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.widgets.MomiRadioGroup;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class SquareFragment extends BaseFragment {
    /**
     * Set only when the host activity implements SimpleCallback, and cleared in onDetach so a late
     * sign-in reply does not call a detached activity.
     */
    SimpleCallback listener;

    ViewPager viewPager;
    MomiRadioGroup radioGroup;

    private TextView bannerView;
    private View networkErrorPanel;
    private View squarePanel;

    private HomeTabsAdapter pagerAdapter;

    //
    // If filterTemplate is not NULL, the fragment uses the relevance layout for this template.
    //
    TemplateInfo filterTemplate;

    /**
     * Radio ids in page order: a checked id's index is used as the page index, so these arrays and
     * the adapter's pages must list tabs in the same order.
     */
    static final int[] SQUARE_TAB_IDS = {R.id.radio_square_hot, R.id.radio_square_design,
            R.id.radio_square_feed, R.id.radio_square_new};
    static final int[] RELEVANCE_TAB_IDS = {R.id.radio_square_hot, R.id.radio_square_new};

    public SquareFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof SimpleCallback) {
            listener = (SimpleCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRefreshPending();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // filterTemplate must be read before the layout is chosen, since it picks the square or
        // relevance layout.
        readArguments();

        // Inflate the layout for this fragment
        int layoutId = filterTemplate == null ? R.layout.fragment_square : R.layout.fragment_relevance;
        View view = inflater.inflate(layoutId, container, false);

        // initialize UI components..
        initViews(view);
        // A new view always starts with the square panel shown and the error panel hidden.
        showNetworkError(false);
        // reset..
        if (pagerAdapter != null) {
            // An adapter that survived a view re-creation is rebound at once; onRefresh clears it,
            // so after a refresh the pages wait for sign-in instead.
            loadPages();
        }

        return view;
    }

    private void readArguments() {
        if (getArguments() != null) {
            filterTemplate = (TemplateInfo) getArguments().getSerializable("template_info");
        }
    }

    @Override
    protected void onRefresh(boolean reset) {
        // Clearing the adapter makes loadPages build a new one with fresh child pages.
        pagerAdapter = null;
        SigninHelper helper = new SigninHelper();
        if (helper.signinIfNeeded(getActivity(), new SquareSigninCallback(this))) {
            loadPages();
        }
    }

    private void initViews(View view) {
        // Only the square layout has a banner; a null bannerView in the relevance layout makes
        // loadBanner do nothing.
        bannerView = filterTemplate == null ? (TextView) view.findViewById(R.id.text_banner) : null;
        viewPager = (ViewPager) view.findViewById(R.id.square_pager);

        radioGroup = (MomiRadioGroup) view.findViewById(R.id.square_group);
        networkErrorPanel = view.findViewById(R.id.panel_network_error);
        squarePanel = view.findViewById(R.id.panel_square);

        view.findViewById(R.id.btn_retry).setOnClickListener(new RetryClickListener(this));
        radioGroup.setOnCheckedChangeListener(new RadioCheckListener(this));
    }

    final void loadPages() {
        // load banner
        loadBanner();

        if (pagerAdapter == null) {
            pagerAdapter = new HomeTabsAdapter(getChildFragmentManager(), filterTemplate);
        }
        viewPager.setAdapter(pagerAdapter);
        int[] radioIds = filterTemplate == null ? SQUARE_TAB_IDS : RELEVANCE_TAB_IDS;
        // The page follows the checked radio: with radio_square_feed checked in the square layout,
        // the index is 2.
        viewPager.setCurrentItem(AndroidUtils.indexOfInt(radioIds, radioGroup.getCheckedRadioButtonId()));
        viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
    }

    private void loadBanner() {
        if (bannerView != null) {
            // The banner comes from the JSON saved under "banner"; without it the view is hidden,
            // and only a WEB link type gets a click handler.
            JSONObject obj = Prefs.getJsonObject(getActivity(), "banner");
            if (obj == null) {
                bannerView.setVisibility(View.GONE);
            } else {
                bannerView.setVisibility(View.VISIBLE);
                Banner banner = new Banner(obj);
                bannerView.setText(banner.text);
                if (banner.linkType == Banner.LinkType.WEB) {
                    bannerView.setOnClickListener(new BannerClickListener(this, banner));
                }
            }
        }
    }

    /**
     * Exactly one of the error panel and the square panel is visible after each call.
     */
    final void showNetworkError(boolean show) {
        if (show) {
            networkErrorPanel.setVisibility(View.VISIBLE);
            squarePanel.setVisibility(View.GONE);
        }
        else {
            networkErrorPanel.setVisibility(View.GONE);
            squarePanel.setVisibility(View.VISIBLE);
        }
    }
}
