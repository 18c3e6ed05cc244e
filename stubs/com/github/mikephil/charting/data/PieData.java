/* Plain stand-in for the charting library's PieData, written for this app: no registry serves the library. */
package com.github.mikephil.charting.data;

/**
 * Wraps the one data set a pie chart draws.
 */
public class PieData {

    private final PieDataSet dataSet;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() {
        return dataSet;
    }
}
