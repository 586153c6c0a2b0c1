/*
 * Shows a product shelf list with a locale-dependent title and footer row, and lets the user send
 * free-text feedback from an input panel. onCreateView binds the views, then setupShelf builds a
 * user tag, creates the feedback conversation, adds the footer and calls refresh. onRefresh sends
 * a ProductListRequest whose reply goes to ProductListHandler, and showProductAdapter builds the
 * list from products. The input panel opens from the more button or the footer, and it follows
 * keyboard visibility afterwards.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarolio.colorfill.adapter.ShelfProductAdapter;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.ProductListRequest;
import com.brarolio.colorfill.data.ProductItem;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.EditTextUtils;
import com.brarolio.colorfill.utils.LoadingDialog;

import java.util.HashMap;
import java.util.List;

public class ShelfFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, EditTextUtils.KeyboardListener {
    private ListView productList;
    private ShelfProductAdapter productAdapter;
    private View inputLayout;
    private EditText commentEdit;
    private View backButton;
    private View moreButton;
    private View sendButton;
    private EditTextUtils keyboardHelper;
    private View preWarning;

    /**
     * Not assigned in this class; it must be set before showProductAdapter runs, and onItemClick
     * uses row positions as indexes into it.
     */
    List<ProductItem> products;

    private com.umeng.fb.e.a_2 feedbackConversation;
    /**
     * Suffix added to each feedback message: "#" plus the uid when signed in, "$" plus the last
     * guid segment otherwise, or the empty or null uid when neither applies.
     */
    private String userTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_shelf, container, false);
        bindViews(rootView);
        setupShelf();
        return rootView;
    }

    private void bindViews(View view) {
        productList = (ListView) view.findViewById(R.id.lv_products);
        backButton = view.findViewById(R.id.btn_back);
        view.findViewById(R.id.title).setBackgroundResource(
                AndroidUtils.isChineseLocale() ?
                        R.drawable.market_title_cn : R.drawable.market_title_en);
        backButton.setVisibility(View.GONE);
        moreButton = view.findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        inputLayout = view.findViewById(R.id.input_layout);
        // The input panel starts hidden; showInputPanel and keyboard visibility callbacks toggle
        // it later.
        inputLayout.setVisibility(View.GONE);

        commentEdit = (EditText) view.findViewById(R.id.comment_edit);
        commentEdit.setHint(R.string.shop_feedback_hint);
        sendButton = view.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        keyboardHelper = new EditTextUtils();
        // Registers this fragment for keyboard visibility callbacks, which then drive
        // onKeyboardVisibilityChanged.
        keyboardHelper.register(getActivity(), this);

        preWarning = view.findViewById(R.id.tv_pre_warning);
    }

    private void setupShelf() {
        // Example: uid "42" gives "#42"; with no uid, guid "ab-cd-ef" has its last '-' at index 5,
        // so substring(6) gives "$ef".
        userTag = AppInfo.getUid();
        if (TextUtils.isEmpty(userTag)) {
            String guid = AppInfo.getGuid();
            if (guid != null) {
                // Remove everything before the last '-'
                int pos = guid.lastIndexOf("-");
                // The upper bound skips a guid that ends in '-', which would leave an empty
                // segment; userTag then keeps the empty uid and no suffix is added in onClick.
                if (pos >= 0 && pos < guid.length() - 1) {
                    userTag = "$" + guid.substring(pos + 1);
                }
            }
        } else {
            userTag = "#" + userTag;
        }
        // The conversation object built here is kept and reused for every message sent and every
        // sync.
        feedbackConversation = new com.umeng.fb.b_2(getActivity()).b();
        View footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_shelf_product, null);
        // Non-Chinese locales get the other footer artwork and keep the pre-warning text visible;
        // the Chinese locale hides that text.
        if (!AndroidUtils.isChineseLocale()) {
            ImageView notInListImage = (ImageView) footerView.findViewById(R.id.iv_shelf_item);
            notInListImage.setImageResource(R.drawable.shelf_other_us);
        } else {
            ImageView notInListImage = (ImageView) footerView.findViewById(R.id.iv_shelf_item);
            notInListImage.setImageResource(R.drawable.shelf_other);
            preWarning.setVisibility(View.GONE);
        }
        footerView.setOnClickListener(new ShelfFooterClickListener(this));
        // The footer is added before showProductAdapter sets any adapter, because ListView on
        // older Android versions rejects footers added after setAdapter.
        productList.addFooterView(footerView);

        refresh();
    }

    @Override
    protected void onRefresh(boolean showLoading) {
        // The loading dialog appears only when asked for; the request's reply is handled by
        // ProductListHandler, not in this method.
        if (showLoading) {
            LoadingDialog.show(getActivity(), false);
        }
        new ProductListRequest().execute(new ProductListHandler(this));
    }

    final void showProductAdapter() {
        // A new adapter is built on each call from the current products, and item clicks are wired
        // only from this point on.
        productAdapter = new ShelfProductAdapter(products);
        productList.setAdapter(productAdapter);
        productList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more:
                showInputPanel();
                break;
            case R.id.btn_send:
                // Blank or whitespace-only text is not sent, but the keyboard is still hidden.
                if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    String comment = commentEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(userTag)) {
                        comment += userTag;
                    }
                    // The message is the trimmed text, then userTag when present, then
                    // "_commerce"; for example "hello" with tag "#42" becomes "hello#42_commerce".
                    feedbackConversation.a(comment + "_commerce");
                    syncFeedback();
                    commentEdit.setText("");
                }
                EditTextUtils.hideKeyboard(getActivity());
                break;
            default:
                break;
        }
    }

    final void showInputPanel() {
        // The null check covers calls made before bindViews has run; focus moves to the panel and
        // the keyboard is shown for commentEdit.
        if (inputLayout != null) {
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.requestFocus();
            EditTextUtils.showKeyboard(commentEdit);
        }
    }

    private void syncFeedback() {
        feedbackConversation.a(new FeedbackSyncListener(this));
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (inputLayout != null) {
            // Ties the panel to the keyboard, so it is hidden whenever the keyboard closes and
            // shown whenever it opens.
            inputLayout.setVisibility(visible? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ProductDetailActivity.class);
        // The product id is boxed with Integer.valueOf, and the detail screen starts for a result
        // with request code 1009.
        intent.putExtra("productId", Integer.valueOf(products.get(position).id));
        startActivityForResult(intent, 1009);

        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("product_id", products.get(position).id);
        // The territory comes from the same locale check as the title: CN for a Chinese locale, US
        // otherwise.
        eventMap.put("territory", AndroidUtils.isChineseLocale() ? "CN" : "US");
        AnalyticsEvents.onEventWithParams(getActivity(), "web_product_detail", eventMap);
    }
}
