/*
 * Has no setters and no constructor that fills its private fields, so its values come only from
 * whatever sets them reflectively; unset fields read null, and productId reads 0.
 */
package com.brarolio.colorfill.data;

import java.util.List;

/**
 * An order of several works, passed as JSON (Gson) to the order screen.
 */
public class MultiMaterialInfo {
	private List<PaintInfo> paintList;
	private String paramText;
	private String price;
	private String productName;
	private int productId;

	public List<PaintInfo> getPaintList() {
		return paintList;
	}

	public String getParamText() {
		return paramText;
	}

	public String getPrice() {
		return price;
	}

	public String getProductName() {
		return productName;
	}

	public int getProductId() {
		return productId;
	}
}
