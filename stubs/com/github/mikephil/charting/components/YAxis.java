/* Plain stand-in for the charting library's YAxis, written for this app: no registry serves the library. */
package com.github.mikephil.charting.components;

/**
 * Keeps the value axis settings the app makes; the stand-in bar charts draw no axis lines or labels.
 */
public class YAxis extends AxisBase {

    private boolean drawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        drawZeroLine = enabled;
    }
}
