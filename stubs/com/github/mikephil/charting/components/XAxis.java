/* Plain stand-in for the charting library's XAxis, written for this app: no registry serves the library. */
package com.github.mikephil.charting.components;

/**
 * Keeps the x axis settings the app makes. The range set here is the span the bar charts lay
 * their bars over; lines and labels are not drawn.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition { BOTTOM }

    private boolean enabled = true;
    private XAxisPosition position = XAxisPosition.BOTTOM;
    private float axisMinimum, axisMaximum;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }
}
