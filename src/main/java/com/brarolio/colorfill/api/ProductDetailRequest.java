/*
 * Requests one product's details by id, signing over the product id alone; a null id is sent and
 * hashed as the text "null".
 */
package com.brarolio.colorfill.api;

import java.util.List;

import org.apache.http.NameValuePair;

import com.hisrv.lib.net.Response;

public class ProductDetailRequest extends BaseRequest {

	private String productId;

	public ProductDetailRequest(String productId) {
		this.productId = productId;
	}

	@Override
	protected void addParams(List<NameValuePair> params) {
		super.addParams(params);
		params.add(stringParam("productId", productId));
		// A single sign entry needs no sort comparison, so the hash input is just the id followed
		// by the secret.
		params.add(stringParam("sign", computeSign(productId)));
	}

	@Override
	protected String getRequestPath() {
		return ApiConfig.buildApiUrl("/momi/product/getProductDetail.action");
	}

	@Override
	protected Response createResponse(byte[] body, Object tag) {
		return new ProductDetailResponse(body, tag);
	}

	@Override
	protected int getHttpMethod() {
		return 1;
	}
}
