/*
 * Shows a product being ordered, collects a shipping address, creates the order and hands it to
 * payment. The product arrives as JSON in the launch intent, either as one ProductInfo or as a
 * MultiMaterialInfo, and readIntent copies it into the fields used for display and for
 * CreateOrderRequest. The locale chooses between a Chinese form (receiver, phone, province and
 * city spinners, free-text address) and a US form (split address fields), and that choice also
 * drives validation and the address format. Delivery areas are requested with SupportAreasRequest
 * and the response goes to OrderDetailHandler. openPayActivity starts PayActivity, and a RESULT_OK
 * reply schedules RefreshOrderTask.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarolio.colorfill.api.AppInfo;
import com.brarolio.colorfill.api.CreateOrderRequest;
import com.brarolio.colorfill.api.SupportAreasRequest;
import com.brarolio.colorfill.data.MultiMaterialInfo;
import com.brarolio.colorfill.data.OrderInfo;
import com.brarolio.colorfill.data.PaintInfo;
import com.brarolio.colorfill.data.ProductInfo;
import com.brarolio.colorfill.data.DeliveryArea;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final int CODE_REQUEST_PAY = 1008;

    private ImageView backButton, productImage;
    private TextView detailText, priceText, submitButton;
    private EditText receiverInput, phoneInput, addressInput, wordsInput;
    private EditText address1Input, address2Input, postCodeInput, cityInput;
    private View cnAddressLayout, usAddressLayout;
    /**
     * In the US form provinceSpinner holds the state spinner and citySpinner stays null.
     */
    Spinner provinceSpinner, citySpinner;
    /**
     * Read by setupProvinceSpinner; while it is null no spinner is filled.
     */
    List<DeliveryArea> shopTemplates;
    int selectedIndex;
    /**
     * Set once in onCreate before initViews, because initAddressViews, validateForm and
     * createOrder all branch on it.
     */
    boolean isChinaRegion;
    /**
     * Not assigned in this class; it is passed to CreateOrderRequest and is the last segment of
     * the US address.
     */
    String countryCode;

    /**
     * channel, imagePath and localImagePath are filled only on the single-product path; with a
     * multi-product intent they, and product, stay null.
     */
    private String imagePath, channel, paramText, priceValue, productName, localImagePath;
    private int productId;
    private PaintInfo product;
    private List<PaintInfo> productList;

    /**
     * The order matters: the locale flag must be set before initViews, and readIntent must fill
     * the product fields before loadProductImage reads them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        isChinaRegion = AndroidUtils.isChineseLocale();

        readIntent();
        initViews();
        loadProductImage();
    }

    /**
     * singleMaterialInfo takes precedence; the else branch expects the intent to carry
     * multiMaterialInfo.
     */
    private void readIntent() {
        String singleMaterialInfo = getIntent().getStringExtra("singleMaterialInfo");
        Gson gson = new Gson();
        if (singleMaterialInfo != null) {
            ProductInfo productInfo = gson.fromJson(singleMaterialInfo, ProductInfo.class);

            product = productInfo.getProduct();
            // A single product is still wrapped in a one-element list, so submitOrder, createOrder
            // and onPurchaseSuccess can iterate productList the same way in both cases.
            productList = new ArrayList<PaintInfo>();
            productList.add(product);

            imagePath = productInfo.getPicUrl();
            localImagePath = productInfo.getMockupUrl();
            channel = productInfo.getWords();
            paramText = productInfo.getRemark();
            productId = productInfo.getProductId();
            priceValue = productInfo.getPrice();
            productName = productInfo.getProductName();
        } else {
            String multiMaterialInfo = getIntent().getStringExtra("multiMaterialInfo");
            MultiMaterialInfo multiMaterial = gson.fromJson(multiMaterialInfo, MultiMaterialInfo.class);
            productList = multiMaterial.getPaintList();
            paramText = multiMaterial.getParamText();
            priceValue = multiMaterial.getPrice();
            productName = multiMaterial.getProductName();
            productId = multiMaterial.getProductId();
        }
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        productImage = (ImageView)findViewById(R.id.iv_goods_display);

        detailText = (TextView)findViewById(R.id.tv_goods_detail);
        priceText = (TextView)findViewById(R.id.tv_goods_price);

        initAddressViews();

        submitButton = (TextView)findViewById(R.id.btn_order_submit);
        submitButton.setOnClickListener(this);
    }

    /**
     * addressInput and wordsInput belong to both forms; the other fields come from layout-specific
     * IDs, so the US-only inputs stay null in the Chinese form.
     */
    private void initAddressViews() {
        cnAddressLayout = findViewById(R.id.layout_ui_cn);
        usAddressLayout = findViewById(R.id.layout_ui_us);

        addressInput = (EditText)findViewById(R.id.edt_address);
        wordsInput = (EditText)findViewById(R.id.edt_words);

        if (isChinaRegion) {
            cnAddressLayout.setVisibility(View.VISIBLE);
            usAddressLayout.setVisibility(View.GONE);

            receiverInput = (EditText)findViewById(R.id.edt_receiver);
            phoneInput = (EditText)findViewById(R.id.edt_phone_number);
            provinceSpinner = (Spinner)findViewById(R.id.spinner_province);
            citySpinner = (Spinner)findViewById(R.id.spinner_city);

        } else {
            cnAddressLayout.setVisibility(View.GONE);
            usAddressLayout.setVisibility(View.VISIBLE);

            receiverInput = (EditText)findViewById(R.id.edt_receiver_usa);
            phoneInput = (EditText)findViewById(R.id.edt_phone_usa);
            provinceSpinner = (Spinner)findViewById(R.id.spinner_state);

            address1Input = (EditText)findViewById(R.id.edt_address1_usa);
            address2Input = (EditText)findViewById(R.id.edt_address2_usa);
            postCodeInput = (EditText)findViewById(R.id.edt_post_usa);
            cityInput = (EditText)findViewById(R.id.edt_city_usa);
        }
    }

    /**
     * A product of type 2 shows its remote preview. Otherwise the local mockup is preferred over
     * picUrl and loaded as a file URI, and if both are null the first product's imageUrl is used.
     * The detail request and text binding are started from here as well.
     */
    private void loadProductImage() {
        if (product != null && product.type == 2) {
            ImageLoader.getInstance().displayImage(product.productPreviewUrl, productImage, ImageOptions.getArgbOptions());
        } else {
            String path;
            if (localImagePath == null) {
                path = imagePath;
            } else {
                path = localImagePath;
            }

            if (path != null) {
                ImageLoader.getInstance().displayImage("file:///" + path, productImage, ImageOptions.getCachedOptions());
            } else {
                ImageLoader.getInstance().displayImage(productList.get(0).imageUrl, productImage, ImageOptions.getCachedOptions());
            }
        }

        fetchProductDetail();
        bindProductText();
    }

    private void fetchProductDetail() {
        LoadingDialog.show(this, false);
        new SupportAreasRequest(String.valueOf(productId)).execute(new OrderDetailHandler(this));
    }

    /**
     * Skips binding when the detail view is missing from the layout.
     */
    private void bindProductText() {
        if (detailText != null) {
            detailText.setText(
                    getString(R.string.product_name_in_order_detail, productName) +"\n"+
                            getString(R.string.param_name_in_order_detail, paramText));
            priceText.setText(getString(R.string.price_in_order_detail, priceValue));
        }
    }

    /**
     * Names are copied in list order, so spinner position i matches shopTemplates index i. The
     * city spinner goes to SpinnerSelectListener; in the US form it is null.
     */
    final void setupProvinceSpinner(Spinner spinnerProvince, Spinner spinnerCity) {
        if (shopTemplates != null) {
            String[] province = new String[shopTemplates.size()];
            for (int i = 0; i < shopTemplates.size(); i++) {
                province[i] = shopTemplates.get(i).name;
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_dropdown_item_shop, province);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_shop);

            spinnerProvince.setAdapter(adapter);
            spinnerProvince.setOnItemSelectedListener(new SpinnerSelectListener(this, spinnerCity));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_order_submit:
                submitOrder();
                break;
        }
    }

    /**
     * Only continues to createOrder when validateForm passes.
     */
    private void submitOrder() {
        if (validateForm()) {
            StringBuilder idBuilder = new StringBuilder();
            for (PaintInfo product : productList) {
                idBuilder.append(product.label).append(',');
            }
            idBuilder.deleteCharAt(idBuilder.lastIndexOf(","));

            createOrder();
        }
    }

    /**
     * Fields are trimmed, so text made only of spaces counts as empty. The Chinese form needs
     * receiver, phone and address; the US form needs receiver, address1, city, post code and
     * phone, and address2 is optional. One toast is shown whichever field is missing.
     */
    private boolean validateForm() {
        boolean validate = true;

        if (isChinaRegion) {
            String receiver = receiverInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();
            String address = addressInput.getText().toString().trim();

            if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(address)) {
                ToastUtil.showToastResId(R.string.shop_order_invalidate);
                validate = false;
            }
        } else {
            String receiver = receiverInput.getText().toString().trim();
            String address1 = address1Input.getText().toString().trim();
            String city = cityInput.getText().toString().trim();
            String postCode = postCodeInput.getText().toString().trim();
            String phone = phoneInput.getText().toString().trim();

            if (TextUtils.isEmpty(receiver) || TextUtils.isEmpty(address1)
                    || TextUtils.isEmpty(city) || TextUtils.isEmpty(postCode)
                    || TextUtils.isEmpty(phone)) {
                ToastUtil.showToastResId(R.string.shop_order_invalidate);
                validate = false;
            }
        }

        return validate;
    }

    private void createOrder() {
        LoadingDialog.show(this);

        String receiver = receiverInput.getText().toString().trim();
        String phone = phoneInput.getText().toString().trim();
        String address;

        if (isChinaRegion) {
            address = addressInput.getText().toString().trim();
        } else {
            // The US address is joined with ";" as address1;address2;city;postcode;country. For
            // example, with an empty address2 and country "US" this gives "1 Main
            // St;;Springfield;12345;US".
            StringBuilder builder = new StringBuilder();
            builder.append(address1Input.getText().toString().trim()).append(";")
                    .append(address2Input.getText().toString().trim()).append(";")
                    .append(cityInput.getText().toString().trim()).append(";")
                    .append(postCodeInput.getText().toString().trim()).append(";")
                    .append(countryCode);

            address = builder.toString();
        }

        String words = wordsInput.getText().toString().trim();

        // On the multi-product path product is null, so a null product image URL is sent and the
        // list carries the items.
        new CreateOrderRequest(String.valueOf(productId), priceValue, channel,
                paramText, receiver, phone, countryCode, address, imagePath,
                product == null ? null : product.imageUrl, words, productList)
                .execute(new OrderLoadCallback(this));
    }

    /**
     * The order is passed to PayActivity as an extra; CODE_REQUEST_PAY links the reply to
     * onActivityResult.
     */
    final void openPayActivity(OrderInfo order) {
        Intent intent = new Intent(this, PayActivity.class);

        intent.putExtra("pay_type", 1);
        intent.putExtra("order_info", order);
        startActivityForResult(intent, CODE_REQUEST_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_PAY && resultCode == RESULT_OK) {
            // A Handler created on the UI thread runs RefreshOrderTask there after a 100 ms delay.
            new Handler().postDelayed(new RefreshOrderTask(this), 100);
        }
    }

    /**
     * productList must not be empty: with no items lastIndexOf returns -1 and deleteCharAt throws.
     * Labels "a" and "b" become "a,b," and then "a,b".
     */
    final void onPurchaseSuccess() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        StringBuilder idBuilder = new StringBuilder();
        int paintCount = 0;
        for (PaintInfo paint : productList) {
            idBuilder.append(paint.label).append(',');
            paintCount++;
        }
        idBuilder.deleteCharAt(idBuilder.lastIndexOf(","));

        // is_my_self is reported only for a single-item order, by comparing that item's uid with
        // the current user's uid.
        if (paintCount == 1) {
            params.put("is_my_self", productList.get(0).uid.equals(AppInfo.getUid()));
        }

        params.put("shop_template_label", idBuilder.toString());
        params.put("product_id", productId);
        params.put("territory", AndroidUtils.isChineseLocale() ? "" : "");
        AnalyticsEvents.onEventWithParams(this, "shop_purchase_success", params);

        // The success dialog can be dismissed, and its callbacks go to OrderListDialogListener.
        ShoppingSuccessDialog dialog = ShoppingSuccessDialog.newInstance().setCallback(new OrderListDialogListener(this));
        dialog.setCancelable(true);
        dialog.show(getSupportFragmentManager(), "shopping_success");
    }
}
