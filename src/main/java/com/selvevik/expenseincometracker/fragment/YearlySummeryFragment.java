/*
 * Shows one year's expense and income totals and a horizontal bar chart with an income bar and an
 * expense bar for each of the twelve months. onViewCreated binds the views and the currency
 * labels, then calls setHorBarChart, which reads the year from the "keyYear" preference, fills
 * both totals and builds the chart from getHorDataSet. mTheme runs last and colours the background
 * and value labels according to the "IS_DEFAULT_THEME" preference. getHorDataSet refills the
 * shared expenseValues and incomeValues lists on every call, querying DbHelper once per month and
 * mode. Any exception during chart setup is caught and logged, and the chart is left in whatever
 * state it had reached.
 */
package com.selvevik.expenseincometracker.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */


public class YearlySummeryFragment extends Fragment {

    LinearLayout rootLayout;

    /**
     * Chart spacing is in x-axis units and is reset at the start of each setHorBarChart call;
     * groupSpace and barSpace go to both getGroupWidth and groupBars, so the axis length and the
     * bar layout agree.
     */
    float barWidth;
    float barSpace;
    float groupSpace;
    /**
     * Number of months charted; getHorDataSet counts down from this value to 1, and the x-axis is
     * sized to this many groups.
     */
    int monthCount;

    /**
     * Raw per-month query results, rebuilt by each getHorDataSet call; because months are queried
     * in reverse, index 0 holds month "12" and index 11 holds month "01".
     */
    ArrayList expenseValues;
    ArrayList incomeValues;

    TextView expenseTotal;
    TextView incomeTotal;
    TextView expenseCurrency;
    TextView incomeCurrency;

    DbHelper dbHelper;

    /**
     * Filled by DbHelper.getYearlySummeryDetails; element 0 is shown as the expense total and
     * element 1 as the income total, so an array with fewer than two entries sends setHorBarChart
     * into its catch.
     */
    String summaryDetails[] = new String[]{};


    HorizontalBarChart barChart;

    /**
     * Colours the chart data that setHorBarChart() has set; if that call failed before setData,
     * there is none and only the background is coloured.
     */
    private void mTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            if (barChart.getBarData() != null)
                barChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
        } else {
            rootLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            if (barChart.getBarData() != null)
                barChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
    }

    public class MyValueFormatter implements IValueFormatter {

        private DecimalFormat mFormat;

        MyValueFormatter() {
            // Java's DecimalFormat takes the grouping size from the last separator only, so this
            // pattern groups by three: 1234567.891 prints as "1,234,567.89". It shows at most two
            // decimals and drops trailing zeros, so 12.50 prints as "12.5".
            mFormat = new DecimalFormat("##,##,##0.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            // Zero and negative values are left unlabeled
            return value > 0 ? mFormat.format(value) : "";
        }
    }

    /**
     * Builds the income and expense bar data sets for the year in "keyYear". Entry x values run
     * from 1 to 12, with x=1 for month "12" and x=12 for month "01"; for example, i=3 gives j=10
     * and queries "03". groupBars later replaces these x positions. Income is added to the list
     * first, so it takes the first slot in each month's group.
     */
    public List<IBarDataSet> getHorDataSet() {
        expenseValues.clear();
        incomeValues.clear();
        ArrayList<BarEntry> barGroupIncome = new ArrayList<BarEntry>();
        ArrayList<BarEntry> barGroupExpense = new ArrayList<BarEntry>();

        // Months are queried from the last one down to January, as two-digit strings
        for (int i = monthCount, j = 1; i >= 1; i--) {
            String sMonth = null;
            if (String.valueOf(i).length() == 1) sMonth = "0" + String.valueOf(i);
            else sMonth = String.valueOf(i);

            // MODE_EXPENSE feeds the expense list and MODE_INCOME the income list. A non-integer
            // "keyYear" throws NumberFormatException, which is caught in setHorBarChart.
            expenseValues.add(dbHelper.getHorYValue(sMonth, Tags.MODE_EXPENSE, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"))));
            incomeValues.add(dbHelper.getHorYValue(sMonth, Tags.MODE_INCOME, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"))));

            // Each value passes through String.valueOf and then Float.parseFloat, so whatever
            // getHorYValue returns must print as a plain number; j-1 is the index of the element
            // just added.
            barGroupIncome.add(new BarEntry(j, Float.parseFloat(String.valueOf(incomeValues.get(j-1)))));
            barGroupExpense.add(new BarEntry(j, Float.parseFloat(String.valueOf(expenseValues.get(j-1)))));

            j++;
        }

        BarDataSet barExpense = new BarDataSet(barGroupExpense, "Expense");
        BarDataSet barIncome = new BarDataSet(barGroupIncome, "Income");

        barExpense.setColor(ContextCompat.getColor(getActivity(), R.color.barLightExpense));
        barIncome.setColor(ContextCompat.getColor(getActivity(), R.color.barLightIncome));

        List<IBarDataSet> dataSet = new ArrayList<>();
        dataSet.add(barIncome);
        dataSet.add(barExpense);

        return dataSet;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_yearly_summery, container, false);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new DbHelper is made each time the view is created, and every query in this fragment
        // goes through that one instance.
        dbHelper = new DbHelper(getContext());

        rootLayout = view.findViewById(R.id.yearly_summery_frag);
        expenseTotal = view.findViewById(R.id.tv_yearly_expense);
        incomeTotal = view.findViewById(R.id.tv_yearly_income);
        barChart = view.findViewById(R.id.horBarChart);
        expenseCurrency = view.findViewById(R.id.tv_eRs);
        incomeCurrency = view.findViewById(R.id.tv_iRs);
        expenseCurrency.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        incomeCurrency.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        expenseValues = new ArrayList();
        incomeValues = new ArrayList();

        // Must come before mTheme(), which colours the chart data set here.
        setHorBarChart();
        mTheme();
    }

    /**
     * Rebuilds the chart for the current "keyYear": it resets the spacing, sets both totals,
     * clears the old data, configures the axes, then sets and groups the new data. The whole body
     * shares one try, so every step after the first failure is skipped.
     */
    public void setHorBarChart() {
        try {
            barWidth = 0.1f;
            barSpace = 0f;
            groupSpace = 0.1f;
            monthCount = 12;

            summaryDetails = dbHelper.getYearlySummeryDetails(PreferenceUtils.getValue(getActivity(), "keyYear"));
            expenseTotal.setText(summaryDetails[0]);
            incomeTotal.setText(summaryDetails[1]);

            barChart.invalidate();
            // Drops any earlier chart data before the new data set is built.
            barChart.clear();

            YAxis yAxis = barChart.getAxisLeft();
            YAxis yAxis2 = barChart.getAxisRight();
            XAxis xAxis = barChart.getXAxis();

            xAxis.setDrawAxisLine(false);
            xAxis.setDrawGridLines(false);
            xAxis.setDrawLabels(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            yAxis.setDrawGridLines(false);
            yAxis.setDrawLabels(false);
            yAxis.setDrawAxisLine(false);
            yAxis.setDrawGridLines(true);
            yAxis.setDrawZeroLine(true);

            yAxis2.setDrawLabels(false);
            yAxis2.setDrawAxisLine(false);

            BarData data = new BarData(getHorDataSet());

            // Makes the same colour choice as mTheme, which runs afterwards and applies it again.
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
            } else {
                data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
            }

            data.setValueFormatter(new MyValueFormatter());
            barChart.setData(data);
            barChart.setDrawValueAboveBar(true);
            barChart.setScaleEnabled(false);

            // These replace the earlier grid-line settings on both axes, so no grid lines are
            // drawn.
            barChart.getAxisLeft().setDrawGridLines(false);
            barChart.getAxisRight().setDrawGridLines(false);
            barChart.getDescription().setEnabled(false);
            barChart.setPinchZoom(false);
            barChart.setDrawBarShadow(false);
            barChart.setDrawGridBackground(false);

            barChart.getXAxis().setAxisMinimum(0);
            // getGroupWidth returns the data-set count × (bar width + barSpace) + groupSpace, so
            // the axis spans exactly twelve groups of two bars, starting at 0.
            barChart.getXAxis().setAxisMaximum(0 + barChart.getBarData().getGroupWidth(groupSpace, barSpace) * monthCount);
            // Places each month's income and expense bars side by side from x=0, replacing the
            // 1..12 x values set in getHorDataSet; it must run after setData because it groups the
            // chart's current data.
            barChart.groupBars(0, groupSpace, barSpace);

            BarData barData = barChart.getData();
            // With highlighting off, tapping a bar selects nothing.
            barData.setHighlightEnabled(false);

            barChart.invalidate();
            barChart.notifyDataSetChanged();
            barChart.getLegend().setEnabled(false);

        } catch (Exception e) {
            // Any failure, such as a non-numeric year, a short summary array or a database error,
            // is only logged; mTheme still runs afterwards on the partly built chart.
            e.printStackTrace();
            Log.d("MM", e.getMessage());
        }

    }
}
