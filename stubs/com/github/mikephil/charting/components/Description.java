/* Plain stand-in for the charting library's Description, written for this app: no registry serves the library. */
package com.github.mikephil.charting.components;

/**
 * Keeps the chart description the app sets; the stand-in charts do not draw it.
 */
public class Description {

    private String text = "";
    private boolean enabled = true;

    public void setText(String text) {
        this.text = text;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
