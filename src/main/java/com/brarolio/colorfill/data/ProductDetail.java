/*
 * Plain holder of a product's fields; imgUrls starts as an empty list, so it is never null unless
 * reassigned.
 */
package com.brarolio.colorfill.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's detail.
 */
public class ProductDetail {
	public String id;
	public String name;
	public String description;
	public String priceStr;
	public List<String> imgUrls = new ArrayList<String>();
}
