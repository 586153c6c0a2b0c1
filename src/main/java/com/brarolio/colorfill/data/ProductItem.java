/*
 * Plain holder of a shelf product's id, name and image URL.
 */
package com.brarolio.colorfill.data;

/**
 * A product on the shelf list.
 */
public class ProductItem {
	public String id;
	public String name;
	public String imageUrl;
}
