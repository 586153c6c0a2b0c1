/*
 * Previews a product image described by the JSON extra "singleMaterialInfo", parsed into a
 * ProductInfo. The next button takes one of two paths. In design mode it logs an event, shows a
 * loading dialog and uploads the local image through FileUploadRequest, with a DesignUploadHandler
 * holding the product's picture URL and spec. Otherwise it opens OrderDetailActivity with request
 * code 1024. When that returns RESULT_OK, this activity passes RESULT_OK to its own caller and
 * closes, so success travels back up the chain of screens.
 */
package com.brarolio.colorfill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.brarolio.colorfill.api.FileUploadRequest;
import com.brarolio.colorfill.data.ProductInfo;
import com.brarolio.colorfill.utils.AnalyticsEvents;
import com.brarolio.colorfill.utils.ImageOptions;
import com.brarolio.colorfill.utils.LoadingDialog;

public class DesignPreviewActivity extends BaseActivity implements
		OnClickListener {

	private View backButton;
	private Button nextButton;
	private ImageView imageView;
	/**
	 * Raw JSON of a ProductInfo; it is kept as a string and parsed again where needed, and it is
	 * also forwarded unchanged to OrderDetailActivity.
	 */
	private String materialInfo;
	private boolean designMode;
	int remarkId;
	int tlId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shell_preview);
		initViews();
		loadData();
	}

	private void initViews() {
		backButton = findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		imageView = (ImageView) findViewById(R.id.iv_image);
		nextButton = (Button) findViewById(R.id.btn_next);
		nextButton.setOnClickListener(this);
	}

	private void loadData() {
		materialInfo = getIntent().getStringExtra("singleMaterialInfo");
		designMode = getIntent().getBooleanExtra("designMode", false);
		// -1 when the extra is absent.
		remarkId = getIntent().getIntExtra("remarkId", -1);
		// The "tlId" extra must be a decimal integer string; null or non-numeric text makes
		// Integer.valueOf throw NumberFormatException, which aborts onCreate.
		tlId = Integer.valueOf(getIntent().getStringExtra("tlId"));
		Gson gson = new Gson();
		if (materialInfo != null) {
			ProductInfo material = gson.fromJson(materialInfo,
					ProductInfo.class);
			String imagePath = material.getImagePath();
			ImageLoader.getInstance().displayImage("file:///" + imagePath,
					imageView, ImageOptions.getCachedOptions());
		}
		if (designMode) {
			// Only the label changes here; the design-mode branch of onClick decides what the
			// button actually does.
			nextButton.setText(R.string.btn_upload_design);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_next:
			if (designMode) {
				AnalyticsEvents.onEvent(this, "design_product_finish");
				ProductInfo productInfo = new Gson().fromJson(materialInfo,
						ProductInfo.class);
				String imagePath = productInfo.getImagePath();
				// The product's picture URL is handed to the upload handler as its tid argument,
				// together with the spec.
				String tid = productInfo.getPicUrl();
				int spec = productInfo.getSpec();
				LoadingDialog.show(this);
				final FileUploadRequest fileUploadRequest = new FileUploadRequest(imagePath,
						null);
				final DesignUploadHandler designUpload = new DesignUploadHandler(this,
						tid, spec);
				fileUploadRequest.execute(designUpload);
			} else {
				Intent intent = new Intent(this, OrderDetailActivity.class);
				intent.putExtra("singleMaterialInfo", materialInfo);
				// Request code 1024 is the one onActivityResult checks below.
				startActivityForResult(intent, 1024);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1024:
			if (resultCode == RESULT_OK) {
				// Reporting OK upward lets each earlier screen that also waits for a result close
				// in turn.
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}
}
