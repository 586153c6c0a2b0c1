/*
 * Shows one template and picks how it opens. At start a locally stored copy goes straight to
 * painting, a source 3 template opens the outline editor, and any other is fetched from the server
 * for display. The buy button opens paint for a local template; otherwise, after sign-in, a priced
 * NORMAL template goes through payment, a free one through a buy request, and any other status
 * straight to the download.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolio.colorfill.api.BuyTemplateRequest;
import com.brarolio.colorfill.api.DownloadTask;
import com.brarolio.colorfill.api.TemplateDetailRequest;
import com.brarolio.colorfill.data.StoragePaths;
import com.brarolio.colorfill.data.TemplateInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.AndroidUtils;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;

import java.util.HashMap;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TemplateActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    private TextView titleView;
    private ImageView coverImage;
    private View buyButton;
    private View purchasedBadge;
    private TextView priceView;

    TemplateInfo template;
    /**
     * True once the template is on the device, either found at start or set by showOpened; it
     * turns the buy tap into opening paint.
     */
    private boolean isLocal;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_template);
	bindViews();
	loadTemplate();
    }

    private void loadTemplate() {
	Bundle extras = getIntent().getExtras();
	template = (TemplateInfo) extras.getSerializable("template_info");
	// A stored copy wins over the source check, so a source 3 template found locally opens paint,
	// not the editor.
	if (loadLocalTemplate()) {
	    openPaint();
	} else {
	    // source 3 means a blank outline the user creates
	    if (template.source == 3) {
		openCreateOutline();
	    } else {
		loadRemoteTemplate();
	    }
	}
    }

    private void openCreateOutline() {
	startActivity(new Intent(this, CreateOutlineActivity.class));
	finish();
    }

    private boolean loadLocalTemplate() {
	TemplateInfo local = AndroidUtils.loadTemplate(this, template.tid);
	if (local != null) {
	    isLocal = true;
	    template = local;
	} else {
	    isLocal = false;
	}
	return isLocal;
    }

    private void loadRemoteTemplate() {
	LoadingDialog.show(this);
	TemplateDetailRequest request = new TemplateDetailRequest(template.tid);
	request.execute(new TemplateLoadCallback(this));
    }

    /**
     * A purchased template shows the badge and hides the price; any other status shows the price.
     * The buy button gets its click listener only here, not in bindViews.
     */
    final void bindTemplate() {
	titleView.setText(template.name);
	if (template.status == TemplateInfo.TemplateStatus.PURCHASED) {
	    purchasedBadge.setVisibility(View.VISIBLE);
	    priceView.setVisibility(View.GONE);
	} else {
	    purchasedBadge.setVisibility(View.GONE);
	    priceView.setVisibility(View.VISIBLE);
	}
	priceView.setText(template.priceStr);
	buyButton.setOnClickListener(this);
	ImageLoader.getInstance().displayImage(template.largeUrl, coverImage, ImageOptions.getCachedOptions());
    }

    private void bindViews() {
	backButton = findViewById(R.id.btn_back);
	backButton.setOnClickListener(this);
	titleView = (TextView) findViewById(R.id.tv_title);
	coverImage = (ImageView) findViewById(R.id.iv_image);
	buyButton = findViewById(R.id.btn_buy);
	purchasedBadge = findViewById(R.id.purchased);
	priceView = (TextView) findViewById(R.id.price);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_back:
	    finish();
	    break;
	case R.id.btn_buy:
	    if (isLocal) {
		openPaint();
	    } else {
		buy();
	    }
	    break;

	default:
	    break;
	}
    }

    private void openPaint() {
	Intent intent = new Intent(this, PaintActivity.class);
	intent.putExtra("template", template);
	startActivity(intent);
	// After starting paint, records false under the template label in the private tempate_new
	// preferences; commit writes it synchronously before finish.
	SharedPreferences p = getSharedPreferences("tempate_new", MODE_PRIVATE);
	String key = template.label;
	p.edit().putBoolean(key, false).commit();
	finish();
    }

    private void buy() {
	// Taps while the loading dialog is up are ignored, so no second request or download starts.
	if (LoadingDialog.isShowing()) {
	    return;
	}
	SigninHelper signin = new SigninHelper();
	if (!signin.signinIfNeeded(this, new TemplateSigninCallback(this))) {
	    return;
	}
	HashMap<String, Object> params = new HashMap<String, Object>();
	params.put("template", template.label);
	AnalyticsEvents.onEventWithParams(this, "download", params);
	// A price above zero goes to payment, zero or below to the buy request; any non-NORMAL status
	// skips to downloading.
	if (template.status == TemplateInfo.TemplateStatus.NORMAL) {
	    if (template.price > 0) {
		openPayActivity(template);
	    } else {
		loadTemplateDetail();
	    }
	} else {
	    markPurchased();
	}
    }

    private void loadTemplateDetail() {
	LoadingDialog.show(this);
	BuyTemplateRequest request = new BuyTemplateRequest(template.tid);
	request.execute(new PurchaseCallback(this));
    }

    /**
     * Sets PURCHASED, then downloads the large image to the path built from the label;
     * DownloadCallback receives the outcome while the loading dialog shows.
     */
    final void markPurchased() {
	if (template != null) {
	    template.status = TemplateInfo.TemplateStatus.PURCHASED;
	}
	LoadingDialog.show(this);
	template.path = StoragePaths.getTemplatePath(template.label);
	new DownloadTask().download(template.largeUrl, template.path, new DownloadCallback(this));
    }

    /**
     * Makes the next buy tap open paint and reuses the price text to show the open label, with the
     * badge hidden.
     */
    final void showOpened() {
	isLocal = true;
	purchasedBadge.setVisibility(View.GONE);
	priceView.setVisibility(View.VISIBLE);
	priceView.setText(getString(R.string.open));
    }

    private void openPayActivity(TemplateInfo info) {
	Intent intent = new Intent(this, PayActivity.class);
	intent.putExtra("pay_type", 0);
	intent.putExtra("template_info", info);
	// Request code 1021 is the one onActivityResult below checks.
	startActivityForResult(intent, 1021);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only a successful payment on request 1021 continues to the buy request; a cancelled payment
	// leaves the screen unchanged.
	if (requestCode == 1021 && resultCode == RESULT_OK && template != null) {
	    loadTemplateDetail();
	}
    }

}
