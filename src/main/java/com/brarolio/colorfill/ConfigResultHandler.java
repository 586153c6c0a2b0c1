package com.brarolio.colorfill;

import com.hisrv.lib.net.HttpRequest;
import com.hisrv.lib.net.HttpResponse;
import com.brarolio.colorfill.api.ProductListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Shows the loaded products on the shelf, or the server message when the request fails.
 */
class ConfigResultHandler implements HttpRequest.Callback {

	final ShelfFragment owner;
	
	ConfigResultHandler(ShelfFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(HttpResponse response) {
		// Dismissed before the result is checked, so the dialog closes on both success and
		// failure.
		LoadingDialog.dismiss();
		
		if (response.errorCode == 0) {
			ProductListResponse pr = (ProductListResponse) response;
			owner.products = pr.products;
			owner.showProductAdapter();
		} else {
			ToastUtil.showToast(response.errorMsg);
		}
	}

}
