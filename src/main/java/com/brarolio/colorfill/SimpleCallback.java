/*
 * A callback with no parameters and no result, run through execute.
 */
package com.brarolio.colorfill;

public interface SimpleCallback {

	void execute();
}
