/*
 * Shows the product shelf for one paint: the paint's preview image on top, a list of products
 * loaded from the server, and a fixed tail row. The paint comes either directly from the intent or
 * is fetched by its "pid" through WorksDetailRequest, whose callback ends in showMaterial. The
 * product list arrives through ShelfInfoCallback into the package-visible products field, and
 * showProductList then binds it. A hidden input bar sends shop feedback tagged with the user id,
 * and both the back button and the back key go through confirmExit.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.brarolio.colorfill.adapter.ShelfProductAdapter;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.ProductListRequest;
import com.brarolio.colorfill.api.WorksDetailRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.ProductItem;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.EditTextUtils;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShelfActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, EditTextUtils.KeyboardListener {
    /**
     * Package-visible so the load callback can fill it; it stays null when the intent carries
     * neither "paint" nor "pid".
     */
    PaintInfo paint;
    private String pid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shelf);
        initViews();
        paint = (PaintInfo) getIntent().getSerializableExtra("paint");
        pid = getIntent().getStringExtra("pid");
        // A passed paint is shown at once, and a pid alone triggers a network fetch. With neither,
        // the material area stays in its layout default, but setupFeedback still runs and the
        // product list still loads.
        if (paint == null) {
            if (pid != null) {
                fetchPaint();
            }
        } else {
            showMaterial();
        }
        setupFeedback();
    }

    /**
     * Asynchronous: ShelfLoadCallback receives the WorksDetailRequest result, so paint is not yet
     * set when this method returns.
     */
    private void fetchPaint() {
        WorksDetailRequest detail = new WorksDetailRequest(pid);
        ShelfLoadCallback callback = new ShelfLoadCallback(this);
        detail.execute(callback);
    }

    /**
     * Requires paint to be non-null, because getPreviewUrl is read with no check; materialLayout
     * is only null when initViews has not run.
     */
    final void showMaterial() {
        if (materialLayout != null) {
            materialLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(paint.getPreviewUrl(), materialImage, ImageOptions.getCachedOptions());
        }
    }

    private ListView productList;
    private ShelfProductAdapter productAdapter;

    private View materialLayout;
    private ImageView materialImage;
    private View backButton;
    private View moreButton;
    private View inputLayout;
    private EditText commentEdit;
    private View sendButton;
    private EditTextUtils keyboardHelper;

    /**
     * Must run before setupFeedback, which adds the footer to productList, and before any click
     * arrives, because the click handlers use these fields.
     */
    private void initViews() {
        productList = (ListView) findViewById(R.id.lv_products);
        materialLayout = findViewById(R.id.layout_material);
        materialImage = (ImageView) findViewById(R.id.iv_material);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // The title artwork depends only on the locale: the Chinese-locale drawable when
        // AndroidUtils.isChineseLocale() is true, the English one otherwise.
        findViewById(R.id.title).setBackgroundResource(AndroidUtils.isChineseLocale() ? R.drawable.market_title_cn : R.drawable.market_title_en);
        moreButton = findViewById(R.id.btn_more);
        moreButton.setOnClickListener(this);
        inputLayout = findViewById(R.id.input_layout);
        // The input bar starts hidden; showInputLayout or an opening keyboard makes it visible.
        inputLayout.setVisibility(View.GONE);
        commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.setHint(R.string.shop_feedback_hint);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        keyboardHelper = new EditTextUtils();
        // Registers this activity as the KeyboardListener, so onKeyboardVisibilityChanged keeps
        // the input bar in step with the soft keyboard.
        keyboardHelper.register(this, this);
    }

    /**
     * Builds userTag, prepares the feedback agent, adds the tail row and then starts the product
     * load, so the footer exists before any adapter is set.
     */
    private void setupFeedback() {
        userTag = AppInfo.getUid();
        if (TextUtils.isEmpty(userTag)) {
            String guid = AppInfo.getGuid();
            if (guid != null) {
                // The tag keeps only the part after the last dash: guid "ab-cd-123" gives "$123".
                // A guid without a dash, or one ending in a dash, leaves userTag empty, so no tag
                // is appended.
                int index = guid.lastIndexOf("-");
                if (index >= 0 && index < guid.length() - 1) {
                    userTag = "$" + guid.substring(index + 1);
                }
            }
        } else {
            userTag = "#" + userTag;
        }
        // feedbackAgent must exist before the send button can be used, because onClick calls it
        // with no null check.
        feedbackAgent = new com.umeng.fb.b_2(this).b();

        View tailView = LayoutInflater.from(this).inflate(R.layout.item_shelf_product, null);
        // The locale picks the tail row image, and a Chinese locale also hides tv_pre_warning.
        if (!AndroidUtils.isChineseLocale()) {
            ((ImageView) tailView.findViewById(R.id.iv_shelf_item)).setImageResource(R.drawable.shelf_other_us);
        } else {
            findViewById(R.id.tv_pre_warning).setVisibility(View.GONE);
            ((ImageView) tailView.findViewById(R.id.iv_shelf_item)).setImageResource(R.drawable.shelf_other);
        }
        tailView.setOnClickListener(new ShelfClickListener(this));
        // The footer is added before showProductList calls setAdapter, which older ListView
        // versions require. The footer has its own click listener instead of going through
        // onItemClick.
        productList.addFooterView(tailView);
        loadProducts();
    }

    private void loadProducts() {
        // The dialog is shown here; the request callback is left to close it.
        LoadingDialog.show(this, false);
        ProductListRequest list = new ProductListRequest();
        ShelfInfoCallback callback = new ShelfInfoCallback(this);
        list.execute(callback);
    }

    /**
     * Filled by ShelfInfoCallback. onItemClick indexes into it directly, so it must match the
     * adapter's rows.
     */
    List<ProductItem> products;
    /**
     * Replaces any previous adapter with a new one over the current products and enables row
     * clicks only from then on.
     */
    final void showProductList() {
        productAdapter = new ShelfProductAdapter(products);
        productList.setAdapter(productAdapter);
        productList.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                confirmExit();
                break;
            case R.id.btn_more:
                showInputLayout();
                break;
            case R.id.btn_send:
                // Whitespace-only input is ignored. Otherwise the tag and a fixed suffix are
                // appended: "nice" from uid 42 is sent as "nice#42_commerce". The field is cleared
                // only after a send.
                if (!TextUtils.isEmpty(commentEdit.getText().toString().trim())) {
                    String comment = commentEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(userTag)) {
                        comment += userTag;
                    }
                    feedbackAgent.a(comment + "_commerce");
                    syncFeedback();
                    commentEdit.setText("");
                }
                // Runs for the send button whether or not anything was sent.
                EditTextUtils.hideKeyboard(this);
                break;
        }
    }

    final void showInputLayout() {
        if (inputLayout != null) {
            inputLayout.setVisibility(View.VISIBLE);
            inputLayout.requestFocus();
            EditTextUtils.showKeyboard(commentEdit);
        }
    }

    private com.umeng.fb.e.a_2 feedbackAgent;
    private String userTag;
    /**
     * Called right after each new message so the agent pushes it; ShelfFeedbackListener gets the
     * result.
     */
    private void syncFeedback() {
        feedbackAgent.a(new ShelfFeedbackListener(this));
    }

    /**
     * Driven by the keyboardHelper registration: closing the keyboard hides the input bar again.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean opened) {
        if (inputLayout != null) {
            inputLayout.setVisibility(opened ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }

    /**
     * Back is always consumed here, so the default finish never runs. While the input bar is
     * visible, confirmExit does nothing and back has no effect.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Outside the Chinese locale, leaving goes through a cancelable QuitMarketDialog whose
     * ShelfDialogListener decides what happens next; in the Chinese locale the screen closes at
     * once.
     */
    private void confirmExit() {
        if (inputLayout.getVisibility() != View.VISIBLE) {
            if (!AndroidUtils.isChineseLocale()) {
                QuitMarketDialog dialog = QuitMarketDialog.newInstance().setListener(new ShelfDialogListener(this));
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "warning");
            } else {
                finish();
            }
        }
    }

    /**
     * Opens the product detail for the tapped row with the current paint. It also logs an
     * analytics event with the product id and a CN or US territory taken from the locale.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(this, ProductDetailActivity.class);
        i.putExtra("paint", paint);
        i.putExtra("productId", Integer.valueOf(products.get(position).id));
        // The 1009 request code pairs with onActivityResult, which closes this shelf when the
        // detail screen returns RESULT_OK.
        startActivityForResult(i, 1009);
        HashMap<String, Object> label = new HashMap<>();
        label.put("product_id", products.get(position).id);
        label.put("territory", (AndroidUtils.isChineseLocale() ? "CN" : "US"));
        AnalyticsEvents.onEventWithParams(this, "web_product_detail", label);
    }
}
