/* Plain stand-in for the charting library's BarEntry, written for this app: no registry serves the library. */
package com.github.mikephil.charting.data;

/**
 * One bar: x is its position, y its length.
 */
public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y, null);
    }
}
