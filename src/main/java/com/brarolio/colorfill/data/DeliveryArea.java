/*
 * Plain node of an area tree: a name, a code and child areas.
 */
package com.brarolio.colorfill.data;

import java.util.List;

/**
 * A delivery area (country, then its provinces as children) on the order screen.
 */
public class DeliveryArea {
	public String name;
	public String code;
	public List<DeliveryArea> children;
}
