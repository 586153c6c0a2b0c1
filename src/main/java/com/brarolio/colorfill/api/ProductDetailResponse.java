/*
 * Reads the productDetail object into a ProductDetail, with id, name and priceStr required and
 * description optional.
 */
package com.brarolio.colorfill.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.brarolio.colorfill.data.ProductDetail;

public class ProductDetailResponse extends BaseResponse {

	public ProductDetail product;

	public ProductDetailResponse(byte[] body, Object tag) {
		super(body, tag);
	}

	@Override
	protected void parseData(JSONObject json) throws JSONException {
		product = new ProductDetail();

		JSONObject o = json.getJSONObject("productDetail");
		product.id = o.getString("id");
		product.name = o.getString("name");
		product.description = optString(o, "description");
		product.priceStr = o.getString("priceStr");
		// imgUrls may be absent, but if present it must be an array of strings; each entry is
		// passed through rewriteUrl and appended in order.
		if (o.has("imgUrls")) {
			JSONArray imgArray = o.getJSONArray("imgUrls");
			for (int i = 0; i < imgArray.length(); ++i) {
				product.imgUrls.add(rewriteUrl(imgArray.getString(i)));
			}
		}
	}
}
