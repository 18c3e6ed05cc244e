/*
 * Shows one month's expense and income summary for the month and year stored in preferences under
 * keyMonth and keyYear: two totals, a per-type list, day, week and month amount cards, and a
 * per-day bar chart. onViewCreated binds the views and fixes the chart's look, then calls
 * mSetSummeryData and, after it, mSetTheme, which recolours the bar data that setVerBarChart
 * installs. mSetSummeryData works out the current Sunday-to-Saturday week, loads totals and lists
 * from DbHelper, fills the cards, draws the expense chart and attaches click listeners to the two
 * summary cards. Each listener switches the chart, list adapter, card amounts and colours between
 * expense and income.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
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
import com.selvevik.expenseincometracker.adapter.AdapterExpenseSummeryList;
import com.selvevik.expenseincometracker.adapter.AdapterIncomeSummeryList;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataSummeryExpenseType;
import com.selvevik.expenseincometracker.model.DataSummeryIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Fields are shared across calls: onViewCreated binds the views, mSetSummeryData writes the month,
 * year and week numbers, and setVerBarChart, getDataSet and the click listeners read them later.
 * Every helper here dereferences view fields, so none can run before onViewCreated has bound them.
 */
public class MonthlySummeryFragment extends Fragment {

    LinearLayout parentLayout, parentSubLayout;

    DbHelper dbHelper;
    TextView expenseTotalAmount, incomeTotalAmount, expenseLabel, incomeLabel, expenseCurrencyLabel, incomeCurrencyLabel, dayLabel, weekLabel, weekAmount, monthLabel, monthAmount, dayAmount;
    LinearLayout expenseSummeryLayout, incomeSummeryLayout, daysListLayout, weekLayout, monthLayout, dayLayout;
    RecyclerView summeryRecyclerView;
    AdapterExpenseSummeryList expenseAdapter;
    AdapterIncomeSummeryList incomeAdapter;
    /**
     * Filled by DbHelper. Going by how the cards read them, index 0 is the month amount, 1 the
     * week and 2 the day. They stay empty until the week falls inside the selected period, and
     * only that branch indexes them.
     */
    String[] expenseDetails = {};
    String[] incomeDetails = {};

    /**
     * Cleared and refilled on each mSetSummeryData call, and the adapters built there are given
     * these same list objects. The headline totals come from the first element of each list.
     */
    ArrayList<DataSummeryExpenseType> expenseSummeryList = new ArrayList<>();
    ArrayList<DataSummeryIncomeType> incomeSummeryList = new ArrayList<>();
    /**
     * daysInMonth is recomputed by setVerBarChart and must be set before getDataSet reads it. The
     * week fields hold the current week's Sunday and Saturday with 1-based months, and
     * todayDayOfMonth is today's day number. All of these are written in mSetSummeryData.
     */
    int daysInMonth = 0, weekStartDay, weekStartMonth, weekStartYear, weekEndDay, weekEndMonth, weekEndYear, todayDayOfMonth;
    /**
     * Holds the raw string from getSummeryMonthDetail. Only an exact match with "0" leaves the
     * month card unhighlighted.
     */
    String monthSummeryTotal;

    /**
     * selectedYear and currentYear both come from keyYear, and selectedMonth and currentMonth both
     * come from keyMonth; each pair is read at a different point in mSetSummeryData. Months are
     * 1-based, which is why setVerBarChart subtracts one before building a GregorianCalendar.
     */
    int selectedYear;
    int currentYear;
    int selectedMonth;
    int currentMonth;
    /**
     * Reused for the week calculation. Once the split loop ends, it points at the Sunday after the
     * current week.
     */
    Calendar calendar;
    BarChart verBarChart;


    /*ValueFormatter for Bar Chart*/
    public class MyValueFormatter implements IValueFormatter {
        private DecimalFormat mFormat;

        MyValueFormatter() {
            // DecimalFormat applies only the last grouping interval, so this pattern groups by
            // three and keeps up to two decimals: 1234567.891 becomes "1,234,567.89" and 12.50
            // becomes "12.5".
            mFormat = new DecimalFormat("##,##,##0.##");
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            // Zero and negative values get an empty label, so days with nothing recorded show no
            // number above their bar.
            return value > 0 ? mFormat.format(value) : "";
        }
    }

    /*Bar chart data set*/
    private List<IBarDataSet> getDataSet(int modeId) {
        // Builds one entry per day from 1 to daysInMonth, with the day number as x. If daysInMonth
        // is still 0, the set has no entries.
        List<BarEntry> entries = new ArrayList<>();
        Log.d("HHH", "MonthDays Before Loop:" + daysInMonth + "1");
        for (int i = 1; i <= daysInMonth; i++) {

            // Day and month are zero-padded to two digits before being passed to getYValue, so 7
            // becomes "07".
            String day = String.valueOf(i);
            if (String.valueOf(i).length() == 1) {
                day = "0" + String.valueOf(i);
            }

            // Uses selectedMonth, while daysInMonth was derived from currentMonth; mSetSummeryData
            // reads both from keyMonth.
            String month = String.valueOf(selectedMonth);
            if (month.length() == 1) {
                month = "0" + month;
            }

            // Makes one getYValue call per day, re-reading and parsing the year from keyYear each
            // time. A stored year that is not an integer string throws NumberFormatException here.
            entries.add(new BarEntry(i, dbHelper.getYValue(month, day, modeId, Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear")))));

        }

        BarDataSet barDataSet;

        // modeId is the value passed to setVerBarChart: MODE_EXPENSE gets the expense colour,
        // anything else the income colour.
        if (modeId == Tags.MODE_EXPENSE) {
            // The label would only appear in a legend, and setVerBarChart turns the legend off
            // after setting the data.
            barDataSet = new BarDataSet(entries, "Expense");
            barDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.barLightExpense));
        } else {
            barDataSet = new BarDataSet(entries, "Expense");
            barDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.barLightIncome));
        }


        // The chart gets a single data set, so BarData holds one series and bars sit at integer x
        // values without grouping.
        List<IBarDataSet> list = new ArrayList<>();
        list.add(barDataSet);
        return list;
    }

    /**
     * Restyles the day, week and month cards and the two summary cards for the chosen side.
     * IS_DEFAULT_THEME false picks the dark drawables and darkBgLight for the unselected summary
     * card; true picks the light drawables and offWhite. The selected summary card always gets
     * barLightExpense or barLightIncome. mSetSummeryData and each listener call it last, so its
     * theme-aware colours replace the offWhite set earlier in those paths.
     */
    private void mSetCardView(boolean isExpense) {
        if (isExpense) {
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {

                dayLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);
                weekLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);
                monthLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense_dark);

                expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
                incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.darkBgLight));
            } else {
                dayLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense);
                weekLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense);
                monthLayout.setBackgroundResource(R.drawable.bg_rounded_corners_expense);

                expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
                incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.offWhite));
            }
        } else {
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {

                dayLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);
                weekLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);
                monthLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income_dark);

                expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.darkBgLight));
                incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightIncome));

            } else {
                dayLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income);
                weekLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income);
                monthLayout.setBackgroundResource(R.drawable.bg_rounded_corners_income);

                expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.offWhite));
                incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightIncome));
            }
        }
    }

    /**
     * Colours the two parent layouts and the chart value labels according to IS_DEFAULT_THEME. It
     * reads verBarChart.getBarData(), so setVerBarChart must have set data first; that is why
     * onViewCreated calls it after mSetSummeryData.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            parentSubLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));

            verBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));

        } else {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            parentSubLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));

            verBarChart.getBarData().setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
    }

    /**
     * Bar width in x-axis units. Bars sit one unit apart, so 0.5 leaves a gap as wide as a bar
     * between neighbours.
     */
    float barWidth;

    /**
     * Rebuilds the chart for the selected month. daysInMonth must be set before getDataSet runs,
     * because the data loop, the x range and the day label row all depend on it. MODE_EXPENSE shows
     * expenses, MODE_INCOME income.
     */
    @SuppressLint("SetTextI18n")
    private void setVerBarChart(int modeId) {

        /*Setup Axis and Bar*/
        barWidth = 0.5f;

        // GregorianCalendar months are 0-based, hence currentMonth - 1. getActualMaximum then
        // gives the month's length: currentMonth 4 gives 30, and February of a leap year gives 29.
        daysInMonth = new GregorianCalendar(currentYear, currentMonth - 1, 1).getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
        Log.d("HHH", "MonthDays:" + daysInMonth + " \nMonth:" + currentMonth + "\nYear" + currentYear);

        YAxis leftAxis = verBarChart.getAxisLeft();
        YAxis rightAxis = verBarChart.getAxisRight();
        XAxis xAxis = verBarChart.getXAxis();


        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        // Both y axes draw no labels, axis lines or grid, leaving only the left zero line as a
        // baseline under the bars.
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(true); // draw a zero line

        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);

        /*Add data in Bar Chart and Setup Color*/
        BarData data = new BarData(getDataSet(modeId));
        // The value text colour is set here as well as in mSetTheme because the click listeners
        // rebuild the chart, while mSetTheme runs only once, from onViewCreated.
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.smokeWhite));
        } else {
            data.setValueTextColor(ContextCompat.getColor(getActivity(), R.color.primaryText));
        }
        data.setValueFormatter(new MyValueFormatter());
        // setData replaces whatever the chart held, so each mode switch discards the previous
        // series.
        verBarChart.setData(data);

        /*Fix the Width of Bar, Setup Reference Line/Limit,*/
        verBarChart.getBarData().setBarWidth(barWidth);
        // The x range from 0 to daysInMonth + 1 leaves an empty unit on each side, so the bars for
        // day 1 and the last day sit inside the range. A 30-day month spans 0 to 31.
        verBarChart.getXAxis().setAxisMinimum(0); // For Bar Reference Line Left Side
        verBarChart.getXAxis().setAxisMaximum(daysInMonth + 1);
        // Highlighting is off, so tapping a bar changes nothing.
        verBarChart.getData().setHighlightEnabled(false);
        verBarChart.invalidate();
        verBarChart.getLegend().setEnabled(false);



        /*Days List Layout*/
        daysListLayout.removeAllViews();
        // With a weight sum equal to the day count and a weight of 1 per label, the row is divided
        // equally, and each label gets 1/daysInMonth of its width.
        daysListLayout.setWeightSum(daysInMonth);

        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER;
        param.weight = 1;

        for (int i = 1; i <= daysInMonth; i++) {
            TextView tv = new TextView(getActivity());
            tv.setLayoutParams(param);
            tv.setText("" + i);
            // setTextSize(float) uses sp units, so the labels are 8sp.
            tv.setTextSize(8);

            // Set Text Color
            tv.setTextColor(ContextCompat.getColor(getActivity(), R.color.secondaryText));

            daysListLayout.addView(tv);
        }


    }

    /*Setup All data*/
    @SuppressLint("SetTextI18n")
    public void mSetSummeryData() {
        // A fresh Calendar for the current moment. Today's day of month is taken before the
        // calendar is moved to Sunday.
        calendar = Calendar.getInstance();

        // Integer.parseInt throws NumberFormatException if either stored preference is not an
        // integer string.
        selectedYear = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"));
        selectedMonth = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyMonth"));
        todayDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        // The week runs Sunday to Saturday whatever the locale, so this is the Sunday on or before
        // today.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        weekStartYear = calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so adding 1 makes the week's months comparable with the
        // values from keyMonth.
        weekStartMonth = calendar.get(Calendar.MONTH) + 1;
        weekStartDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Saturday of the same week can fall in the next month or year. A week starting on Sunday
        // the 29th of a 31-day month ends on Saturday the 4th of the next month, and in December
        // that is also the next year.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        weekEndYear = calendar.get(Calendar.YEAR);
        weekEndMonth = calendar.get(Calendar.MONTH) + 1;
        weekEndDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Split the days of the current week by month
        String currentDate = "";
        // Formats only the two-digit day of month.
        @SuppressLint("SimpleDateFormat") DateFormat date = new SimpleDateFormat("dd");

        // Moves the calendar back from Saturday to Sunday so the split loop starts at the first
        // day of the week.
        calendar.setFirstDayOfWeek(Calendar.SUNDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);


        ArrayList<String> weekStartMonthDays = new ArrayList<>();
        ArrayList<String> otherMonthDays = new ArrayList<>();
        // Sorts the seven days of the week by month: days in weekStartMonth go to
        // weekStartMonthDays, the rest to otherMonthDays, each as a two-digit day in single
        // quotes. A week from Sunday 29th of a 30-day month gives '29','30' and '01'..'05'. Only
        // the month is compared, not the year.
        for (int i = 0; i < 7; i++) {

            currentDate = "'" + date.format(calendar.getTime()) + "'";
            if (calendar.get(Calendar.MONTH) + 1 == weekStartMonth) {
                weekStartMonthDays.add(currentDate);
            } else {
                otherMonthDays.add(currentDate);
            }

            // Calendar.add carries into month and year, so stepping past the month's last day
            // lands on the 1st of the next month.
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }

        // Cleared first so repeated calls do not append the same rows twice.
        expenseSummeryList.clear();
        incomeSummeryList.clear();

        verBarChart.invalidate();
        // The chart is emptied here; setVerBarChart sets fresh data further down.
        verBarChart.clear();

        // currentMonth and currentYear must be set before setVerBarChart runs below, because its
        // daysInMonth comes from them.
        currentMonth = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyMonth"));
        currentYear = Integer.parseInt(PreferenceUtils.getValue(getActivity(), "keyYear"));

        // Passes the month and year strings exactly as stored, with no zero-padding, whereas
        // getDataSet pads the month.
        expenseSummeryList.addAll(dbHelper.getAllExpenseSummeryType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
        incomeSummeryList.addAll(dbHelper.getAllIncomeSummeryType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));

        // Set Total
        if (!incomeSummeryList.isEmpty()) {
            // Only the first element's total is shown. Commas are stripped before parsing, so a
            // grouped string like "1,250.5" parses to 1250.5 and is regrouped as "1,250.5". An
            // empty list shows "0.0" instead, and a value that is still not numeric throws
            // NumberFormatException.
            double income = Double.parseDouble(String.valueOf(incomeSummeryList.get(0).getTotal()).replace(",", ""));

            DecimalFormat formatter = new DecimalFormat("##,##,##0.##");
            incomeTotalAmount.setText(formatter.format(income));
        } else
            incomeTotalAmount.setText("0.0");

        if (!expenseSummeryList.isEmpty()) {
            double expense = Double.parseDouble(String.valueOf(expenseSummeryList.get(0).getTotal()).replace(",", ""));

            DecimalFormat formatter = new DecimalFormat("##,##,##0.##");
            expenseTotalAmount.setText(formatter.format(expense));
        } else
            expenseTotalAmount.setText("0.0");

        // Update CardLayout View and Set Total textview color.
        expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
        expenseTotalAmount.setTextColor(getResources().getColor(R.color.white));
        expenseCurrencyLabel.setTextColor(getResources().getColor(R.color.white));
        expenseLabel.setTextColor(getResources().getColor(R.color.white));

        incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.offWhite));
        incomeTotalAmount.setTextColor(getResources().getColor(R.color.secondaryText));
        incomeCurrencyLabel.setTextColor(getResources().getColor(R.color.secondaryText));
        incomeLabel.setTextColor(getResources().getColor(R.color.secondaryText));

        // Set Adapter and Add Item
        expenseAdapter = new AdapterExpenseSummeryList(expenseSummeryList, this.getContext());
        incomeAdapter = new AdapterIncomeSummeryList(incomeSummeryList, this.getContext());

        summeryRecyclerView.setAdapter(expenseAdapter);
        summeryRecyclerView.getAdapter().notifyDataSetChanged();

        // Week, Day, Month and Amount

        if (weekStartMonth > currentMonth || selectedYear < weekStartYear
                || selectedYear * 12 + currentMonth > weekEndYear * 12 + weekEndMonth) {
            // Reached when the current week starts in a later month than the one selected, the
            // selected year is before the week's year, or the selected month comes after the
            // week's end. Then only the month card is filled and the day and week cards are hidden.
            monthSummeryTotal = dbHelper.getSummeryMonthDetail(Tags.MODE_EXPENSE, currentMonth, currentYear);
            monthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthSummeryTotal.replace(",", ""))));

            // This method never resets the text colour, so an unhighlighted card keeps whatever
            // colour it already had.
            if (!monthSummeryTotal.equals("0")) {
                monthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                monthLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }

            dayLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
        } else {
            dayLayout.setVisibility(View.VISIBLE);
            weekLayout.setVisibility(View.VISIBLE);

            // Both arrays are fetched with today's day, the selected month and year, the week
            // bounds and the two day lists built above. This path shows only the expense values.
            expenseDetails = dbHelper.getSummeryExpenseDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);
            incomeDetails = dbHelper.getSummeryIncomeDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);

            DecimalFormat formatter = new DecimalFormat("##,##,##0.##");

            // Index 2 feeds the day card, 1 the week card and 0 the month card. Each string has
            // its commas stripped and is regrouped.
            dayAmount.setText(formatter.format(Double.parseDouble(expenseDetails[2].replace(",", ""))));
            weekAmount.setText(formatter.format(Double.parseDouble(expenseDetails[1].replace(",", ""))));
            monthAmount.setText(formatter.format(Double.parseDouble(expenseDetails[0].replace(",", ""))));

            if (!expenseDetails[2].equals("0")) {
                dayAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                dayLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }

            if (!expenseDetails[1].equals("0")) {
                weekAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                weekLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }

            if (!expenseDetails[0].equals("0")) {
                monthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                monthLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
            }
        }

        // Update Card View and Bar Chart
        mSetCardView(true);
        // The expense chart is drawn only now, after currentMonth and currentYear have been set.
        setVerBarChart(Tags.MODE_EXPENSE);

        // Switch between expense and income summaries

        expenseSummeryLayout.setOnClickListener(view -> {
            // Rebuilding the chart also recomputes daysInMonth and rebuilds the row of day labels.
            setVerBarChart(Tags.MODE_EXPENSE);
            summeryRecyclerView.setAdapter(expenseAdapter);
            summeryRecyclerView.getAdapter().notifyDataSetChanged();

            expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightExpense));
            expenseTotalAmount.setTextColor(getResources().getColor(R.color.white));
            expenseCurrencyLabel.setTextColor(getResources().getColor(R.color.white));
            expenseLabel.setTextColor(getResources().getColor(R.color.white));

            incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.offWhite));
            incomeTotalAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            incomeCurrencyLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            incomeLabel.setTextColor(getResources().getColor(R.color.secondaryText));

            // All card amounts and labels are reset to secondaryText before re-highlighting, so a
            // highlight left by the income side does not remain on a zero amount.
            dayAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            dayLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            monthAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            monthLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            weekAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            weekLabel.setTextColor(getResources().getColor(R.color.secondaryText));

            // Uses the same period test as the initial load, so card visibility matches it.
            if (weekStartMonth > currentMonth || selectedYear < weekStartYear
                    || selectedYear * 12 + currentMonth > weekEndYear * 12 + weekEndMonth) {
                monthSummeryTotal = dbHelper.getSummeryMonthDetail(Tags.MODE_EXPENSE, currentMonth, currentYear);
                monthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthSummeryTotal.replace(",", ""))));

                if (!monthSummeryTotal.equals("0")) {
                    monthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    monthLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
                }

                dayLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
            } else {
                dayLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.VISIBLE);

                expenseDetails = dbHelper.getSummeryExpenseDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);
                incomeDetails = dbHelper.getSummeryIncomeDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);

                DecimalFormat formatter = new DecimalFormat("##,##,##0.##");

                dayAmount.setText(formatter.format(Double.parseDouble(expenseDetails[2].replace(",", ""))));
                weekAmount.setText(formatter.format(Double.parseDouble(expenseDetails[1].replace(",", ""))));
                monthAmount.setText(formatter.format(Double.parseDouble(expenseDetails[0].replace(",", ""))));

                if (!expenseDetails[2].equals("0")) {
                    dayAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    dayLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
                }

                if (!expenseDetails[1].equals("0")) {
                    weekAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    weekLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
                }

                if (!expenseDetails[0].equals("0")) {
                    monthAmount.setTextColor(getResources().getColor(R.color.pomegranateLight));
                    monthLabel.setTextColor(getResources().getColor(R.color.pomegranateLight));
                }
            }
            // Applied last so the theme-aware backgrounds replace the ones set at the start of
            // this listener.
            mSetCardView(true);
        });

        // Mirrors the expense listener but uses the income adapter, incomeDetails and the sushi
        // highlight colour, and finishes with mSetCardView(false).
        incomeSummeryLayout.setOnClickListener(view -> {
            // MODE_INCOME draws income bars.
            setVerBarChart(Tags.MODE_INCOME);

            incomeSummeryLayout.setBackgroundColor(getResources().getColor(R.color.barLightIncome));
            incomeTotalAmount.setTextColor(getResources().getColor(R.color.white));
            incomeCurrencyLabel.setTextColor(getResources().getColor(R.color.white));
            incomeLabel.setTextColor(getResources().getColor(R.color.white));

            summeryRecyclerView.setAdapter(incomeAdapter);
            summeryRecyclerView.getAdapter().notifyDataSetChanged();


            expenseSummeryLayout.setBackgroundColor(getResources().getColor(R.color.offWhite));
            expenseTotalAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            expenseCurrencyLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            expenseLabel.setTextColor(getResources().getColor(R.color.secondaryText));


            dayAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            dayLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            monthAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            monthLabel.setTextColor(getResources().getColor(R.color.secondaryText));
            weekAmount.setTextColor(getResources().getColor(R.color.secondaryText));
            weekLabel.setTextColor(getResources().getColor(R.color.secondaryText));

            if (weekStartMonth > currentMonth || selectedYear < weekStartYear
                    || selectedYear * 12 + currentMonth > weekEndYear * 12 + weekEndMonth) {
                // MODE_INCOME asks for the income month total, highlighted in the income colour
                // instead of the expense one.
                monthSummeryTotal = dbHelper.getSummeryMonthDetail(Tags.MODE_INCOME, currentMonth, currentYear);
                monthAmount.setText(new DecimalFormat("##,##,##0.##").format(Double.parseDouble(monthSummeryTotal.replace(",", ""))));

                if (!monthSummeryTotal.equals("0")) {
                    monthAmount.setTextColor(getResources().getColor(R.color.sushi));
                    monthLabel.setTextColor(getResources().getColor(R.color.sushi));
                }

                dayLayout.setVisibility(View.GONE);
                weekLayout.setVisibility(View.GONE);
            } else {
                dayLayout.setVisibility(View.VISIBLE);
                weekLayout.setVisibility(View.VISIBLE);

                // expenseDetails is refreshed here too, although only incomeDetails is shown on
                // this path.
                expenseDetails = dbHelper.getSummeryExpenseDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);
                incomeDetails = dbHelper.getSummeryIncomeDetails(todayDayOfMonth, selectedMonth, selectedYear, weekStartMonth, weekStartYear, weekEndMonth, weekEndYear, weekStartMonthDays, otherMonthDays);

                DecimalFormat formatter = new DecimalFormat("##,##,##0.##");

                // Uses the same index order as the expense side: 2 for day, 1 for week, 0 for
                // month.
                dayAmount.setText(formatter.format(Double.parseDouble(incomeDetails[2].replace(",", ""))));
                weekAmount.setText(formatter.format(Double.parseDouble(incomeDetails[1].replace(",", ""))));
                monthAmount.setText(formatter.format(Double.parseDouble(incomeDetails[0].replace(",", ""))));

                if (!incomeDetails[2].equals("0")) {
                    dayAmount.setTextColor(getResources().getColor(R.color.sushi));
                    dayLabel.setTextColor(getResources().getColor(R.color.sushi));
                }

                if (!incomeDetails[1].equals("0")) {
                    weekAmount.setTextColor(getResources().getColor(R.color.sushi));
                    weekLabel.setTextColor(getResources().getColor(R.color.sushi));
                }

                if (!incomeDetails[0].equals("0")) {
                    monthAmount.setTextColor(getResources().getColor(R.color.sushi));
                    monthLabel.setTextColor(getResources().getColor(R.color.sushi));
                }
            }
            mSetCardView(false);
        });
    }

    /**
     * Inflates fragment_monthly_summery without attaching it to the container; the fragment
     * attaches the returned view itself.
     */
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_monthly_summery, container, false);
    }

    /**
     * Order matters here. dbHelper and every view field must be set before mSetSummeryData, which
     * uses both, and mSetTheme must come after it because it reads the chart's bar data.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new DbHelper is created each time the view is created, using the fragment's context.
        dbHelper = new DbHelper(getContext());

        // Cast
        parentLayout = view.findViewById(R.id.llParent);
        parentSubLayout = view.findViewById(R.id.llParentSub);
        expenseTotalAmount = view.findViewById(R.id.tv_expense);
        incomeTotalAmount = view.findViewById(R.id.tv_income);
        expenseLabel = view.findViewById(R.id.tv_ex);
        incomeLabel = view.findViewById(R.id.tv_in);
        expenseCurrencyLabel = view.findViewById(R.id.tv_eRs);
        incomeCurrencyLabel = view.findViewById(R.id.tv_iRs);
        dayLabel = view.findViewById(R.id.tv_day);
        weekLabel = view.findViewById(R.id.tv_week);
        monthLabel = view.findViewById(R.id.tv_month);
        dayAmount = view.findViewById(R.id.tv_day_amount);
        weekAmount = view.findViewById(R.id.tv_week_amount);
        monthAmount = view.findViewById(R.id.tv_month_amount);
        // The Currency preference is written into the two currency labels and also into the day,
        // week and month labels, which the listeners later recolour along with the amounts.
        expenseCurrencyLabel.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        incomeCurrencyLabel.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        dayLabel.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        weekLabel.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        monthLabel.setText(PreferenceUtils.getValue(getActivity(), "Currency"));


        // Vertical Chart
        verBarChart = view.findViewById(R.id.verBarChart);
        // Zoom and scaling are off, and values are drawn above the bars. The chart's own x axis is
        // disabled, so the day numbers come from the TextView row that setVerBarChart builds.
        verBarChart.setPinchZoom(false);
        verBarChart.setScaleEnabled(false);
        verBarChart.setDrawBarShadow(false);
        verBarChart.setDrawGridBackground(false);
        verBarChart.setDrawValueAboveBar(true);
        verBarChart.getAxisLeft().setDrawGridLines(false); // Hides vertical Values grid line like Zebra Bar
        verBarChart.getAxisRight().setDrawGridLines(false);
        verBarChart.getDescription().setEnabled(false);
        verBarChart.getXAxis().setEnabled(false);

        expenseSummeryLayout = view.findViewById(R.id.ll_expense_summery);
        incomeSummeryLayout = view.findViewById(R.id.ll_income_summery);
        daysListLayout = view.findViewById(R.id.llDaysList);

        dayLayout = view.findViewById(R.id.llDay);
        weekLayout = view.findViewById(R.id.llWeek);
        monthLayout = view.findViewById(R.id.llMonth);

        summeryRecyclerView = view.findViewById(R.id.expenseRecyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // setHasFixedSize tells RecyclerView that adapter content changes do not change its own
        // size. The dividers follow the vertical orientation.
        summeryRecyclerView.setHasFixedSize(true);
        summeryRecyclerView.setLayoutManager(layoutManager);
        summeryRecyclerView.addItemDecoration(new DividerItemDecoration(summeryRecyclerView.getContext(), layoutManager.getOrientation()));

        mSetSummeryData();
        mSetTheme();
    }
}
