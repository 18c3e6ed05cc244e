/* Plain stand-in for the charting library's Entry, written for this app: no registry serves the library. */
package com.github.mikephil.charting.data;

/**
 * One chart value: its x position, its y value and the tag object the app attaches.
 */
public class Entry {

    private float x;
    private final float y;
    private final Object data;

    public Entry(float x, float y, Object data) {
        this.x = x;
        this.y = y;
        this.data = data;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public Object getData() {
        return data;
    }
}
