/*
 * Receives the shelf's product list response and either hands the products to the fragment or
 * shows the error.
 */
package com.brarolio.colorfill;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.ProductListResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

/**
 * Shows the loaded products on the shelf, or the server message when the request fails.
 */
class ProductListHandler implements Request.Callback {

	final ShelfFragment owner;
	
	ProductListHandler(ShelfFragment fragment) {
		owner = fragment;
	}
	
	@Override
	public void onResponse(Response response) {
		// Dismissed before the result is checked, so the dialog closes on both success and
		// failure.
		LoadingDialog.dismiss();
		
		if (response.errorCode == 0) {
			ProductListResponse pr = (ProductListResponse) response;
			// The list is stored on the fragment first, and only then is showProductAdapter
			// called; the response is cast only once errorCode is 0.
			owner.products = pr.products;
			owner.showProductAdapter();
		} else {
			ToastUtil.showToast(response.errorMessage);
		}
	}

}
