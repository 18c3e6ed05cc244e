/* Plain stand-in for the charting library's PieDataSet, written for this app: no registry serves the library. */
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * The slices of a pie with their colours; slice i takes colour i (wrapping round).
 */
public class PieDataSet {

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors;
    private boolean drawValues = true;
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }
}
