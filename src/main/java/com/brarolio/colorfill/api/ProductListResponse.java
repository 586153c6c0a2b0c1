/*
 * Turns the productList array of the reply into a list of ProductItem, keeping id, name and an
 * image url passed through rewriteUrl.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.ProductItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductListResponse extends BaseResponse {

    public List<ProductItem> products;

    public ProductListResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        JSONArray list = data.getJSONArray("productList");
        // The list is built fresh on each parse, and an empty array gives an empty list. A missing
        // productList key throws before products is assigned.
        products = new ArrayList<ProductItem>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject pp = list.getJSONObject(i);

            ProductItem product = new ProductItem();
            product.id = pp.getString("");
            product.name = pp.getString("name"); // product name
            product.imageUrl = rewriteUrl(pp.getString("imgUrl"));

            products.add(product);
        }


    }

}
