/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.brarolio.colorfill.utils;

class EmptyMarker {
}
