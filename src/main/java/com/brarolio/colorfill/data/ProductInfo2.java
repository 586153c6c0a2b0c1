package com.brarolio.colorfill.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A product's detail.
 */
public class ProductInfo2 {
	public String id;
	public String name;
	public String description;
	public String priceStr;
	public List<String> imgUrls = new ArrayList<String>();
}
