/* Plain stand-in for the charting library's PieEntry, written for this app: no registry serves the library. */
package com.github.mikephil.charting.data;

/**
 * One pie slice: its value (kept as y) and the tag object the app attaches.
 */
public class PieEntry extends Entry {

    public PieEntry(float value, Object data) {
        super(0, value, data);
    }
}
