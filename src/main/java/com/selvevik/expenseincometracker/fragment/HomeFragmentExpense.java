/*
 * Shows one month's expense types as a grid, a pie chart of what was spent per type, and the
 * income and expense totals. mSetData reads the month and year from preferences, reloads both type
 * lists from DbHelper, refreshes the grid adapter that shares the expenseTypes list, and redraws
 * the chart through mSetChartData. onViewCreated binds the views and attaches tap and long-tap
 * handlers. It then styles the chart, loads the data and applies the theme, and onResume reloads
 * again. Each dialog callback may write a transaction and then reloads everything.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selvevik.expenseincometracker.AddNew;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterExpenseType;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.GetRGB;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.RecyclerItemClickListener;
import com.selvevik.expenseincometracker.utilities.SparrowBottomDialog;
import com.selvevik.expenseincometracker.utilities.SparrowBottomUpdateDialog;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public class HomeFragmentExpense extends Fragment {

    PieChart pieChart;
    TextView expenseTotalText;
    TextView incomeTotalText;
    TextView currencyExpenseText;
    TextView currencyIncomeText;
    RecyclerView recyclerView;
    AdapterExpenseType expenseAdapter;
    /**
     * This is the same list instance the adapter receives in onCreate, so it is cleared and
     * refilled in place; replacing it with a new list would leave the grid showing stale rows.
     */
    ArrayList<DataExpenseType> expenseTypes = new ArrayList<>();
    ArrayList<DataIncomeType> incomeTypes = new ArrayList<>();
    DbHelper dbHelper;
    /**
     * Set to true when mSetChartData draws real slices, and to false when it draws the placeholder
     * ring.
     */
    boolean hasChartData = false;
    LinearLayout headLayout, parentLayout;

    /**
     * Builds one slice per spent type, coloured from that type's stored colour, and sums both
     * totals. For example, types A = 12.6, B = 0 and the "add new" tile give one slice of 13 and
     * an expense total of 12.6.
     */
    private void mSetChartData() {
        Double amountsTotalIncome = 0.00, amountsTotalExpense = 0.00;
        ArrayList<PieEntry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        int cntArr = 0;
        colors.clear();
        yValues.clear();

        for (int i = 0; i < expenseTypes.size(); i++) {
            DataExpenseType temp = expenseTypes.get(i);

            // Expense types with a zero amount and the "add new" tile get no slice, no colour and
            // no share of the total, so the pie only shows types that were spent on.
            if (temp.getExpenseTypeID() != Tags.DEFAULT_ID && !temp.getAmount().equals(0.00)) {
                // Math.round only affects the slice size; the total below still adds the unrounded
                // amount. The running index is attached as the entry's data.
                yValues.add(new PieEntry(Math.round(temp.getAmount()), cntArr++));
                GetRGB getRGB = new GetRGB();
                // The mask drops the alpha byte and keeps 24 bits as six hex digits, so 0xFF3366CC
                // becomes "#3366CC" before it is handed to GetRGB.
                String sColor = String.format("#%06X", 0xFFFFFF & (temp.getExpenseColor()));
                colors.add(getRGB.rgb(sColor));

                amountsTotalExpense += temp.getAmount();
            }
        }

        for (DataIncomeType dataIncomeType : incomeTypes) {
            amountsTotalIncome += dataIncomeType.getAmount();
        }

        // With no spent types, a single slice of 100 in the theme colour fills the ring, so the
        // chart never shows as empty.
        if (colors.isEmpty()) {
            hasChartData = false;
            yValues.add(new PieEntry(100, 0));
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                colors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.colorAccent));
            } else {
                colors.add(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.offWhite));
            }
            PieDataSet dataSet1 = new PieDataSet(yValues, "");
            dataSet1.setDrawValues(false);
            dataSet1.setColors(colors);
            dataSet1.setSliceSpace(2f);
            PieData data1 = new PieData(dataSet1);
            pieChart.setData(data1);
            pieChart.invalidate();

        } else {
            hasChartData = true;
            PieDataSet dataSet = new PieDataSet(yValues, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(2f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        }
        // DecimalFormat groups by the last interval in the pattern (3), and prints one to two
        // decimals, so 1234567.5 shows as "1,234,567.5" and 5 as "5.0".
        expenseTotalText.setText("" + new DecimalFormat("##,##,##0.0#").format(amountsTotalExpense));
        incomeTotalText.setText("" + new DecimalFormat("##,##,##0.0#").format(amountsTotalIncome));
    }

    /**
     * One-time styling that sets a 50% hole, a 1.4 s animation on both axes, an empty description
     * and no legend; it is called from onViewCreated before any data is set.
     */
    private void mSetChartView() {
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50);
        pieChart.animateXY(1400, 1400);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
    }

    /**
     * When the "IS_DEFAULT_THEME" preference is false, dark colours are used; the same flag picks
     * the placeholder slice colour in mSetChartData.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            headLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.whiteRedTrnDark));
            parentLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.whiteRedTrnDark));
        } else {
            headLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.whiteRedTrn));
            parentLayout.setBackgroundColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(Objects.requireNonNull(getActivity()), R.color.whiteRedTrn));
        }
    }

    public static HomeFragmentExpense newInstance() {
        return new HomeFragmentExpense();
    }


    void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads both lists for the month and year stored under "keyMonth" and "keyYear", then
     * refreshes the grid and chart. Any exception is printed and swallowed, so the screen keeps
     * whatever state the steps before the failure left.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void mSetData() {
        try {
            if (expenseTypes == null) return;

            // A new helper is stored in the field on every reload; the dialog callbacks use this
            // field to insert transactions.
            dbHelper = new DbHelper(getActivity());
            incomeTypes.clear();
            // Both lists are cleared before refilling, so repeated calls never duplicate rows.
            expenseTypes.clear();
            incomeTypes.addAll(dbHelper.
                    getAllIncomeType(dbHelper.getWritableDatabase(),
                            PreferenceUtils.getValue(getActivity(), "keyMonth"),
                            PreferenceUtils.getValue(getActivity(), "keyYear")));

            expenseTypes.addAll(dbHelper.
                    getAllExpenseType(dbHelper.getWritableDatabase(),
                            PreferenceUtils.getValue(getActivity(), "keyMonth"),
                            PreferenceUtils.getValue(getActivity(), "keyYear")));
            dbHelper.close();

            // The adapter is attached in onViewCreated before the first call there; if it were
            // missing, the call below would throw and be caught.
            assert recyclerView.getAdapter() != null;
            recyclerView.getAdapter().notifyDataSetChanged();
            // The chart is rebuilt after the lists are refilled, so slices and totals match the
            // grid.
            mSetChartData();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter is created before any view exists and is bound to expenseTypes;
        // onViewCreated attaches it to the RecyclerView.
        expenseAdapter = new AdapterExpenseType(expenseTypes, getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_expense, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            getActivity().setTitle(R.string.bottom_title_home_expense);
        }
        // Reloading on resume picks up changes made elsewhere, such as a new type from AddNew or a
        // changed month. It runs after onViewCreated, so the views are bound.
        mSetData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pieChart = view.findViewById(R.id.pieChart);
        expenseTotalText = view.findViewById(R.id.tvExpense);
        incomeTotalText = view.findViewById(R.id.tvIncome);
        currencyExpenseText = view.findViewById(R.id.tvCountryCurrencyExpense);
        currencyIncomeText = view.findViewById(R.id.tvCountryCurrencyIncome);

        // The currency text comes from the "Currency" preference and is only set when the view is
        // created.
        currencyIncomeText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        currencyExpenseText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));

        recyclerView = view.findViewById(R.id.recyclerView);
        headLayout = view.findViewById(R.id.llHead);
        parentLayout = view.findViewById(R.id.llParent);

        RecyclerView.LayoutManager mLayoutManager;
        // The number of grid columns comes from the "SPAN_COUNT" preference.
        mLayoutManager = new GridLayoutManager(getActivity(), PreferenceUtils.getIntValue(getActivity(), "SPAN_COUNT"));

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Type id Tags.DEFAULT_ID marks the "add new" tile
                if (expenseTypes.get(position).getExpenseTypeID() == Tags.DEFAULT_ID) {
                    Intent intent = new Intent(getActivity(), AddNew.class);
                    // "E" tells AddNew to create an expense type.
                    intent.putExtra("type", "E");
                    startActivityForResult(intent, Tags.REQUEST_CODE_ADD_EXPENSE);
                } else{
                    // Other tiles open a bottom dialog in expense mode for the tapped position, to
                    // record an amount against that type.
                    SparrowBottomDialog dialog = new SparrowBottomDialog(getActivity(), Tags.MODE_EXPENSE, position);
                    dialog.setDialogResultExp((mode, expId, accId, amount, notes, date) -> {
                        // If mode, expId or accId is 0, nothing is written, but the list
                        // still reloads.
                        if (mode != 0 && expId != 0 && accId != 0) {
                            // Only a return of -1 is treated as a failed insert and reported; any
                            // other value is accepted.
                            if (dbHelper.mInsertTransaction(mode, expId, accId, date, amount, notes) == -1)
                                showToast("Something is wrong!");
                        }
                        mSetData();
                    });
                }
            }

            @Override
            public void onLongItemClick(View view, int position) {
                // A long tap on the "add new" tile does nothing; other tiles open the update
                // dialog prefilled with the type's icon, name, colour, amount and id.
                DataExpenseType dataExpenseType = expenseTypes.get(position);
                if (dataExpenseType.getExpenseTypeID() != Tags.DEFAULT_ID) {
                    SparrowBottomUpdateDialog dialog = new SparrowBottomUpdateDialog(getActivity(), dataExpenseType.getExpenseIcon(),
                            dataExpenseType.getExpense(), dataExpenseType.getExpenseColor(), dataExpenseType.getAmount(),
                            dataExpenseType.getExpenseTypeID(), Tags.MODE_EXPENSE, position);
                    // Follows the same contract as the tap dialog: a transaction is written only
                    // when mode, expId and accId are all non-zero, and the list reloads either
                    // way.
                    dialog.setmDialogDeleteExp((mode, expId, accId, amount, notes, date) -> {
                        if (mode != 0 && expId != 0 && accId != 0) {
                            if (dbHelper.mInsertTransaction(mode, expId, accId, date, amount, notes) == -1)
                                showToast("Something is wrong!");
                        }
                        mSetData();
                    });
                }
            }
        }));

        // The adapter is attached and the chart styled before mSetData, so the refresh and the
        // chart data land on ready views; a fresh view loads once here and again in onResume.
        recyclerView.setAdapter(expenseAdapter);
        mSetChartView();
        mSetData();
        mSetTheme();
    }
}
