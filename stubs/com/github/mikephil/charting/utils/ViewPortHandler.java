/* Plain stand-in for the charting library's ViewPortHandler, written for this app: no registry serves the library. */
package com.github.mikephil.charting.utils;

/**
 * Only passed through to the value formatter; it holds nothing.
 */
public class ViewPortHandler {
}
