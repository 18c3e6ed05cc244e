package com.selvevik.expenseincometracker.utilities;

import android.graphics.Color;

/**
 * Turns a "#RRGGBB" string into an opaque colour int for the charts.
 */
public class GetRGB {

    public int rgb(String hex) {
        return Color.parseColor(hex);
    }
}
