/* Plain stand-in for the charting library's AxisBase, written for this app: no registry serves the library. */
package com.github.mikephil.charting.components;

/**
 * The settings both axes share; the stand-in charts draw no axis lines, grid lines or labels.
 */
public abstract class AxisBase {

    private boolean drawGridLines, drawLabels, drawAxisLine;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }
}
