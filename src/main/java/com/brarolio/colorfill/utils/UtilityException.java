/*
 * Checked exception with the four standard Exception constructors; ShareHelper's save tasks catch
 * it and report result code 1.
 */
package com.brarolio.colorfill.utils;

public class UtilityException extends Exception {

	private static final long serialVersionUID = -1387209667953537584L;

	public UtilityException() { }

	public UtilityException(String detailMessage) {
		super(detailMessage);
	}

	public UtilityException(Throwable throwable) {
		super(throwable);
	}

	public UtilityException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

}
