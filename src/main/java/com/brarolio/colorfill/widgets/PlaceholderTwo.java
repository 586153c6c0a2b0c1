/*
 * Empty package-private class with no members or behavior.
 */
package com.brarolio.colorfill.widgets;

class PlaceholderTwo {
}
