/*
 * An ArrayList subclass that adds nothing but a serialVersionUID.
 */
package com.brarolio.colorfill.data;

import java.util.ArrayList;

/**
 * A list screen's items (comments or users).
 */
public class CommentList<T> extends ArrayList<T> {
	private static final long serialVersionUID = 1L;
}
