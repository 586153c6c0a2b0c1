/*
 * Serializable holder of a single order id, with a fixed serialVersionUID.
 */
package com.brarolio.colorfill.data;

import java.io.Serializable;

/**
 * A created order, handed to the pay screen.
 */
public class OrderInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String orderId;
}
