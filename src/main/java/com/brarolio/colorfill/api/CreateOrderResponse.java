/*
 * Response for creating an order; it keeps only the new order's id, taken from the nested "order"
 * object.
 */
package com.brarolio.colorfill.api;

import com.brarolio.colorfill.data.OrderInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The order just created, handed on to the pay screen.
 */
public class CreateOrderResponse extends BaseResponse {

    public OrderInfo order;

    public CreateOrderResponse(byte[] result, Object extend) {
        super(result, extend);
    }

    @Override
    protected void parseData(JSONObject data) throws JSONException {
        order = new OrderInfo();
        // Only orderId is filled; every other OrderInfo field keeps its default.
        order.orderId = data.getJSONObject("order").getString("orderId");
    }
}
