/* Plain stand-in for the charting library's HorizontalBarChart, written for this app: no registry serves the library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * A BarChart turned on its side: x runs up from the bottom, bars grow to the right and their
 * labels follow their ends.
 */
public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays one bar over [from, to] of the height from the bottom; a fifth of the width is kept for labels. */
    @Override
    protected void drawBar(Canvas canvas, float from, float to, float length, String label) {
        float bottom = getHeight() * (1 - from), top = getHeight() * (1 - to);
        float right = length * getWidth() * 0.8f;
        canvas.drawRect(0, top, right, bottom, paint);
        paint.setColor(getBarData().getValueTextColor());
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(label, right + paint.getTextSize() / 3, (top + bottom) / 2 + paint.getTextSize() / 3, paint);
    }
}
