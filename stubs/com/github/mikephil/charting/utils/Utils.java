/* Plain stand-in for the charting library's Utils, written for this app: no registry serves the library. */
package com.github.mikephil.charting.utils;

/**
 * Holds the one constant the app reads.
 */
public class Utils {

    /** The smallest positive double; the app uses it as a "no amount" marker and compares it exactly. */
    public static final double DOUBLE_EPSILON = Double.MIN_VALUE;
}
