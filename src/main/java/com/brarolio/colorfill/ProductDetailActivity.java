/*
 * Shows a product page in a bridge web view and turns the spec the page picks into the next step
 * of buying. onCreate builds the page URL from the optional paint, the product id and the
 * territory. ProductJsHandler hands the chosen spec to onWebDataReceived, which requires sign-in
 * first. When the next screen returns RESULT_OK, that result is passed up and this screen closes
 * as well.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarolio.colorfill.api.ProductDetailPageRequest;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.ProductInfo;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * The product page (product/productDetailPage) in a bridge web view. The page sends the chosen
 * spec through the "chooseProduct" handler: a work from a design goes straight to the order, a
 * work to personalise goes to the DIY screen, and without a work the user chooses one first.
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One request code covers all three next screens, so any of them finishing with RESULT_OK
     * closes this one.
     */
    private static final int REQUEST_NEXT = 1018;

    private PaintInfo paint;
    private int productId;
    private BridgeWebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        paint = (PaintInfo) getIntent().getSerializableExtra("paint");
        // Becomes -1 when the extra is missing; the page still receives it, as the string "-1".
        productId = getIntent().getIntExtra("productId", -1);
        findViewById(R.id.btn_back).setOnClickListener(this);
        webView = (BridgeWebView) findViewById(R.id.web);
        webView.setWebChromeClient(new ProductWebChromeClient(this));
        webView.registerHandler("chooseProduct", new ProductJsHandler(this));
        try {
            // Without a paint the page gets type 0 and a null id and image URL. The territory is
            // CN for a Chinese locale and US otherwise.
            webView.loadUrl(new ProductDetailPageRequest(paint == null ? 0 : paint.type, String.valueOf(productId),
                    paint == null ? null : paint.id, paint == null ? null : paint.imageUrl,
                    AndroidUtils.isChineseLocale() ? "CN" : "US").buildUrl());
        } catch (UnsupportedEncodingException e) {
            // A URL that cannot be encoded leaves nothing to show, so the screen closes.
            finish();
        }
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        // Every title change of the activity is also written into the layout's own title view.
        super.onTitleChanged(title, color);
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    /** data: {"productId", "remarkId", "remark", "price", "name"} of the spec the page chose. */
    final void onWebDataReceived(String data) {
        // When sign-in is still needed, the spec is dropped here and ProductLoginListener receives
        // the sign-in outcome.
        if (!new SigninHelper().signinIfNeeded(this, new ProductLoginListener(this))) {
            return;
        }
        JSONObject spec;
        try {
            spec = new JSONObject(data);
        } catch (JSONException e) {
            // Malformed data from the page is ignored without a message.
            return;
        }
        // Fields the page leaves out fall back: productId to this screen's id, the text fields to
        // null, and remarkId (below) to -1.
        int id = spec.optInt("productId", productId);
        String remark = spec.optString("remark", null);
        String price = spec.optString("price", null);
        String name = spec.optString("name", null);
        Intent intent;
        if (paint != null && paint.type == 2) {
            intent = new Intent(this, OrderDetailActivity.class);
            // Only this path serialises the spec with Gson into a single ProductInfo, and no
            // remark id is passed into it.
            intent.putExtra("singleMaterialInfo", new Gson().toJson(
                    new ProductInfo(paint, null, null, remark, null, id, name, price)));
        } else {
            intent = new Intent(this, paint == null ? ChooseImgActivity.class : ShopDiyActivity.class);
            intent.putExtra("paint", paint);
            intent.putExtra("productId", id);
            intent.putExtra("remarkId", spec.optInt("remarkId", -1));
            intent.putExtra("remark", remark);
            intent.putExtra("price", price);
            intent.putExtra("name", name);
        }
        startActivityForResult(intent, REQUEST_NEXT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results keep this page open, so another spec can be chosen.
        if (requestCode == REQUEST_NEXT && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener.
        finish();
    }
}
