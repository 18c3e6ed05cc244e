/* Plain stand-in for the charting library's Legend, written for this app: no registry serves the library. */
package com.github.mikephil.charting.components;

/**
 * Keeps whether the legend is shown; the stand-in charts draw no legend.
 */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
