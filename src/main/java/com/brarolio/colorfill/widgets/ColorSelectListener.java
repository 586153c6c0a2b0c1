/*
 * Callback that receives the position of the color a user picked in a panel.
 */
package com.brarolio.colorfill.widgets;

public interface ColorSelectListener {
    void onColorSelected(int index);
}
