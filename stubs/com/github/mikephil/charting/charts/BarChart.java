/* Plain stand-in for the charting library's BarChart, written for this app: no registry serves the library. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each entry as a vertical bar in its data set's colour: centred on the entry's x within
 * the x axis range, as tall as its y against the largest y, labelled above by the value formatter.
 */
public class BarChart extends View {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(BarData data) {
        this.data = data;
    }

    public BarData getData() {
        return data;
    }

    public BarData getBarData() {
        return data;
    }

    /** Drops the data; nothing is drawn until new data is set. */
    public void clear() {
        data = null;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public void groupBars(float fromX, float groupSpace, float barSpace) {
        data.groupBars(fromX, groupSpace, barSpace);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawBarShadow(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) return;
        float maxY = 0;
        for (IBarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getEntries()) maxY = Math.max(maxY, e.getY());
        }
        float xMin = xAxis.getAxisMinimum(), xSpan = Math.max(xAxis.getAxisMaximum() - xMin, 1);
        float width = data.getBarWidth() / xSpan;
        IValueFormatter formatter = data.getValueFormatter();
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
        for (int j = 0; j < data.getDataSets().size(); j++) {
            IBarDataSet set = data.getDataSets().get(j);
            for (BarEntry e : set.getEntries()) {
                float from = (e.getX() - xMin) / xSpan - width / 2;
                float length = maxY > 0 ? Math.max(e.getY(), 0) / maxY : 0;
                String label = formatter == null ? "" : formatter.getFormattedValue(e.getY(), e, j, viewPortHandler);
                paint.setColor(set.getColor());
                drawBar(canvas, from, from + width, length, label);
            }
        }
    }

    /**
     * Draws one bar over [from, to] of the view's width (shares of it), length shares of the
     * height below a row kept for the labels, and its label above it in the value text colour.
     */
    protected void drawBar(Canvas canvas, float from, float to, float length, String label) {
        float textSize = paint.getTextSize(), left = from * getWidth(), right = to * getWidth();
        float top = getHeight() - length * (getHeight() - 1.5f * textSize);
        canvas.drawRect(left, top, right, getHeight(), paint);
        paint.setColor(data.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(label, (left + right) / 2, top - textSize / 3, paint);
    }
}
