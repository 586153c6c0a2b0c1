/*
 * Shows one category of the template shop as a pull-to-refresh list with load-more paging, and
 * runs the purchase flow for a tapped template. A refresh requests the first page, and
 * ShopRefreshCallback replaces templates and rebinds the adapter; load-more asks for the page
 * after the last item, and ShopListLoadCallback appends it. Buying needs a signed-in user through
 * SigninHelper. Free templates then go to BuyTemplateRequest, paid ones to PayActivity and back
 * through onActivityResult, and owned ones straight to download. The callbacks write the
 * package-private fields templates, hasMore, adapter, footer and refreshView directly.
 */
package com.brarolio.colorfill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hisrv.lib.jlistview.JListView;
import com.brarolio.colorfill.adapter.ShopAdapter;
import com.brarolio.colorfill.api.BuyTemplateRequest;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.api.TlListRequest;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.widgets.ColumnGridAdapter;
import com.brarolio.colorfill.widgets.FooterLoadController;
import com.brarolio.colorfill.widgets.RefreshableView;

import java.util.HashMap;
import java.util.List;

/**
 * A simple {@link Fragment} subclass. Use the {@link ShopListFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class ShopListFragment extends BaseFragment implements ShopAdapter.OnShopBuyListener,
        TemplateDetailFragment.TemplateBuyCallback, RefreshableView.RefreshListener,
        FooterLoadController.LoadMoreListener, ColumnGridAdapter.ItemClickListener {
    private String categoryId;
    /**
     * Template sent to PayActivity, kept so onActivityResult knows which one to check and download
     * once payment returns OK.
     */
    private TemplateInfo pendingTemplate;

    /** UI data model. */
    List<TemplateInfo> templates;
    /**
     * True when the last server page said more exist; updateFooter turns it into the footer's
     * load-more switch.
     */
    boolean hasMore;

    /** UI component. */
    RefreshableView refreshView;
    private JListView listView;
    ShopAdapter adapter;
    FooterLoadController footer;

    public ShopListFragment() {
        // Required empty public constructor
    }

    public static ShopListFragment newInstance(String categoryId) {
        ShopListFragment fragment = new ShopListFragment();
        Bundle args = new Bundle();
        args.putString("category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the "category_id" argument from newInstance; requestCode() parses it, so it must
        // be decimal integer text.
        categoryId = getArguments().getString("category_id");
        setRefreshPending();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_shop_list, container, false);
        initViews(view);
        // templates outlives the view, so a re-created view is rebound to data already loaded
        // instead of waiting for a new request.
        if (templates != null) {
            bindAdapter();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (templates != null) {
            bindAdapter();
        }
    }

    private void initViews(View view) {
        listView = (JListView) view.findViewById(R.id.list);
        // The footer calls onLoadMore when the user reaches the list end, but only while
        // updateFooter has enabled it.
        footer = new FooterLoadController(listView, R.layout.jlist_footer);
        footer.setLoadMoreListener(this);

        refreshView = (RefreshableView) view.findViewById(R.id.refresh_view);
        refreshView.setRefreshEnabled(true);
        refreshView.setRefreshListener(this);
    }

    /**
     * Builds a new adapter on the current templates list each time, because ShopRefreshCallback
     * swaps in a new list object rather than filling the old one.
     */
    final void bindAdapter() {
        adapter = new ShopAdapter(templates);
        listView.setAdapter(adapter);
        adapter.setOnShopBuyListener((ShopAdapter.OnShopBuyListener) this);
        adapter.setItemClickListener((ColumnGridAdapter.ItemClickListener) this);
        updateFooter();
    }

    final void updateFooter() {
        if (hasMore) {
            footer.setLoadMoreEnabled(true);
        }
        else {
            footer.setLoadMoreEnabled(false);
        }
    }

    private void requestNextPage() {
        // Paging sends the loaded count as offset and the last template's tid as cursor: with 20
        // items loaded, the request asks from offset 20 after item 19's tid. At least one template
        // must be loaded.
        TemplateInfo lastTemplate = templates.get(templates.size() - 1);
        TlListRequest api = new TlListRequest(categoryId, templates.size(), lastTemplate.tid);
        api.execute(new ShopListLoadCallback(this));
    }

    /**
     * Marks the template purchased, shows the loading dialog and downloads its large image to the
     * storage path for its label; TemplateDownloadCallback closes the dialog and records the
     * template in the database.
     */
    final void purchaseTemplate(TemplateInfo template) {
        if (template != null) {
            template.status = TemplateInfo.TemplateStatus.PURCHASED;
            adapter.notifyDataSetChanged();
        }

        LoadingDialog.show(getActivity());
        String path = StoragePaths.getTemplatePath(template.label);
        DownloadTask task = new DownloadTask();
        task.download(template.largeUrl, path, new TemplateDownloadCallback(this, template));
    }

    @Override
    protected void onRefresh(boolean reset) {
        // A reset, as from the retry button, shows a blocking loading dialog; pull-to-refresh
        // passes false because the refresh view shows its own progress.
        if (reset) {
            LoadingDialog.show(getActivity());
        }
        new TlListRequest(categoryId).execute(new ShopRefreshCallback(this));
    }

    @Override
    public void onLoadMore() {
        requestNextPage();
    }

    @Override
    public void onBuyClick(TemplateInfo template) {
        // The loading dialog doubles as a busy flag, so a tap during any pending request is
        // ignored and two purchases never overlap.
        if (LoadingDialog.isShowing()) {
            return; // a request is still in progress
        }

        SigninHelper helper = new SigninHelper();
        // For a false result SigninRequiredListener opens SigninActivity only on
        // SIGNIN_REQUIRED_CODE.
        if (!helper.signinIfNeeded(getActivity(), new SigninRequiredListener(this))) {
            /*  User hasn't signed in yet. signinIfNeeded() signs in asynchronously and reports
                through the listener, so stop the current procedure here. */
            return;
        }

        // begin purchase..
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("template", template.label);
        AnalyticsEvents.onEventWithParams(getActivity(), "download", extras);
        // Only NORMAL templates go through payment or the server check; any other status goes
        // straight to download.
        if (template.status == TemplateInfo.TemplateStatus.NORMAL) {
            if (template.price > 0) { //pay-style template
                startPayment(template);
            }
            else {
                checkAndPurchase(template);
            }
        }
        else {
            purchaseTemplate(template);
        }
    }

    @Override
    public void onBuy(TemplateInfo template) {
        // The detail fragment's buy button takes the same path as a buy tap in the list.
        onBuyClick(template);
    }

    @Override
    public void onItemClick(int position, Object data) {
        TemplateInfo template = (TemplateInfo) data;
        HashMap<String, Object> extras = new HashMap<String, Object>();
        extras.put("template", template.label);
        AnalyticsEvents.onEventWithParams(getActivity(), "template_show", extras);

        TemplateDetailFragment fragment = new TemplateDetailFragment();
        fragment.setBuyCallback(this);
        Bundle args = new Bundle();
        args.putSerializable("template_info", template);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets the detail page open even after state was saved, instead of
        // throwing.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void onItemLongClick(int position, Object data) {

    }

    @Override
    public void onRefresh(RefreshableView view) {
        onRefresh(false);
    }

    private void startPayment(TemplateInfo template) {
        pendingTemplate = template;
        Intent intent = new Intent(getActivity(), PayActivity.class);
        intent.putExtra("pay_type", 0);
        intent.putExtra("template_info", template);
        // requestCode() tags the payment so onActivityResult can tell it apart from other shop
        // lists' payments.
        getActivity().startActivityForResult(intent, requestCode());
    }

    private void checkAndPurchase(TemplateInfo template) {
        LoadingDialog.show(getActivity());
        BuyTemplateRequest api = new BuyTemplateRequest(template.tid);
        api.execute(new PurchaseCheckCallback(this, template));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this category's code continues to the server check; a cancelled
        // payment does nothing.
        if (requestCode == requestCode() && resultCode == Activity.RESULT_OK && pendingTemplate != null) {
            checkAndPurchase(pendingTemplate);
        }
    }

    private int requestCode() {
        // One code per category: categoryId "7" gives 11107. Integer.valueOf throws
        // NumberFormatException for a non-numeric id.
        return 11100 + Integer.valueOf(categoryId);
    }
}
