/*
 * Handles the supported-areas response for OrderDetailActivity. It dismisses the loading dialog;
 * on success it stores the areas as shopTemplates and fills the province spinner.
 */
package com.brarolio.colorfill;

import android.widget.Spinner;

import com.hisrv.lib.net.Request;
import com.hisrv.lib.net.Response;
import com.brarolio.colorfill.api.SupportAreasResponse;
import com.brarolio.colorfill.utils.LoadingDialog;
import com.brarolio.colorfill.utils.ToastUtil;

class OrderDetailHandler implements Request.Callback {

	final OrderDetailActivity activity;
	
	OrderDetailHandler(OrderDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResponse(Response response) {
		LoadingDialog.dismiss();
		
		// The cast runs before errorCode is checked, so error responses must also be
		// SupportAreasResponse.
		SupportAreasResponse r = (SupportAreasResponse) response;
		if (r.errorCode == 0) {
			activity.shopTemplates = r.areas;
			// A successful response with no areas leaves the spinners untouched.
			if (activity.shopTemplates != null) {
				// When isChinaRegion is false, null is passed instead of the city spinner. This
				// matches SpinnerSelectListener, where a null spinner means a one-level list that
				// sets countryCode directly.
				Spinner citySpinner = activity.isChinaRegion ? activity.citySpinner : null;
				activity.setupProvinceSpinner(activity.provinceSpinner, citySpinner);
			}
		} else {
			// Failures are shown from reason, not errorMessage.
			ToastUtil.showToast(r.reason);
		}
	}

}
