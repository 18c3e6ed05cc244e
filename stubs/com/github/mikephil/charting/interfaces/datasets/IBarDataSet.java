/* Plain stand-in for the charting library's IBarDataSet, written for this app: no registry serves the library. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/**
 * A bar data set as BarData and the bar charts read it.
 */
public interface IBarDataSet {

    List<BarEntry> getEntries();

    int getColor();
}
