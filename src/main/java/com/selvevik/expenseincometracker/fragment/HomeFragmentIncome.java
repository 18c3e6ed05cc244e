/*
 * Shows the income types for the month and year stored in preferences as a tappable grid, above a
 * pie chart of income per type with income and expense totals. mSetData reloads both lists from
 * DbHelper, tells the adapter, then calls mSetChartData to rebuild the chart and the two totals.
 * It runs when the view is created, on every resume, after each bottom-dialog result and after the
 * month picker. Grid taps go through OnRecyclerItemClick, and a dialog result may insert a
 * transaction before the reload. Views are bound only in onViewCreated, so the chart and grid code
 * depends on that having run.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;
import com.selvevik.expenseincometracker.AddNew;
import com.selvevik.expenseincometracker.Home;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterIncomeType;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GetRGB;
import com.selvevik.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.RecyclerItemClickListener;
import com.selvevik.expenseincometracker.utilities.SparrowBottomDialog;
import com.selvevik.expenseincometracker.utilities.SparrowBottomUpdateDialog;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Objects;

@SuppressLint("SetTextI18n")
public class HomeFragmentIncome extends Fragment {
    TextView incomeText, expenseText;
    TextView incomeCurrencyText, expenseCurrencyText;
    PieChart pieChart;
    Toolbar toolbar;
    LinearLayout headLayout, parentLayout;

    DbHelper dbHelper;
    HomeFragmentExpense expenseFragment;
    RecyclerView recyclerView;
    /**
     * The adapter is built on this same list object in onCreate, so mSetData refills it in place
     * with clear then addAll. Assigning a new list would leave the adapter showing stale rows.
     */
    ArrayList<DataIncomeType> incomeTypes = new ArrayList<>();
    /**
     * Used only to compute the expense total shown next to the income total.
     */
    ArrayList<DataExpenseType> expenseTypes = new ArrayList<>();
    AdapterIncomeType incomeAdapter;

    /**
     * Set by mSetChartData: true when at least one income type produced a slice, false when the
     * placeholder ring is drawn.
     */
    boolean hasIncomeData = false;

    /**
     * Builds one slice per income type whose amount is above DOUBLE_EPSILON, coloured with that
     * type's colour, and sums those amounts. For example, amounts 1200.4, 0 and 300.6 give slices
     * 1200 and 301 and an income total that prints as 1,501.0.
     */
    private void mSetChartData() {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        colors.clear();
        entries.clear();

        // The sums start at Utils.DOUBLE_EPSILON, not 0. That value is far below the two decimals
        // the formatter shows, so a month with no data still prints 0.0.
        Double valuesSum = Utils.DOUBLE_EPSILON;
        Double valuesIncomeSum = Utils.DOUBLE_EPSILON;

        int counter = 0;
        for (int i = 0; i < incomeTypes.size(); i++) {
            DataIncomeType model = incomeTypes.get(i);

            // Types with no income (0) and the "add new" entry (the DOUBLE_EPSILON marker) are left
            // out of the chart and the income total.
            if (model.getAmount() > Utils.DOUBLE_EPSILON) {
                // Math.round makes slice sizes whole units. counter is the entry's data tag and
                // only counts kept entries, so tags stay 0, 1, 2… with no gaps.
                entries.add(new PieEntry(Math.round(model.getAmount()), counter));
                counter++;

                GetRGB getRGB = new GetRGB();
                // Masking with 0xFFFFFF drops the alpha byte so %06X always gives six hex digits.
                // For example, 0xFF4CAF50 becomes "#4CAF50", which is passed to GetRGB.rgb for the
                // slice colour.
                String colorCode = String.format("#%06X", 0xFFFFFF & model.getIncomeColor());
                colors.add(getRGB.rgb(colorCode));
                valuesIncomeSum += model.getAmount();

            }
        }

        // Every expense type is added, with no filter, since zero amounts leave the total
        // unchanged.
        for (int i = 0; i < expenseTypes.size(); i++) {
            DataExpenseType model = expenseTypes.get(i);
            valuesSum += model.getAmount();
        }

        // An empty colour list means no slice was kept. A single placeholder slice of 100 keeps
        // the ring drawn, coloured to suit the theme.
        if (colors.isEmpty()) {
            hasIncomeData = false;
            entries.add(new PieEntry(100, 0));
            // IS_DEFAULT_THEME false selects the dark look, so the placeholder uses colorAccent
            // there and offWhite otherwise.
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                colors.add(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            } else {
                colors.add(ContextCompat.getColor(getActivity(), R.color.offWhite));
            }

            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(2f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        } else {
            hasIncomeData = true;
            PieDataSet dataSet = new PieDataSet(entries, "");
            dataSet.setDrawValues(false);
            dataSet.setColors(colors);
            dataSet.setSliceSpace(2f);
            PieData data = new PieData(dataSet);
            pieChart.setData(data);
            pieChart.invalidate();
        }
        // DecimalFormat uses only the last grouping interval, so this groups by threes with one or
        // two decimals. For example, 1234567.5 prints as "1,234,567.5" and 0 as "0.0".
        DecimalFormat decimalFormat = new DecimalFormat("##,##,##0.0#");
        String incomeSumText = decimalFormat.format(valuesIncomeSum);
        incomeText.setText(incomeSumText);
        String valuesSumText = decimalFormat.format(valuesSum);
        expenseText.setText(valuesSumText);


    }

    /**
     * One-time chart styling: raw values rather than percents, a hole at 50 percent radius, a 1400
     * ms animation on both axes, and no description or legend.
     */
    private void mSetChartView() {

        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50);
        pieChart.animateXY(1400, 1400);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        pieChart.getLegend().setEnabled(false);
    }

    /**
     * Picks dark or light colours for the header, background and chart hole from the
     * IS_DEFAULT_THEME preference.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));
        } else {
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));
        }
    }

    public static HomeFragmentIncome newInstance() {
        return new HomeFragmentIncome();
    }

    void showToast(String message) {

        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads both lists for the month and year in preferences, then refreshes the grid, chart and
     * totals. Any exception is caught and printed, not rethrown.
     */
    public void mSetData() {
        try {

            if (incomeTypes == null) {
                return;
            }

            // Kept in the field because the dialog callbacks in OnRecyclerItemClick insert
            // transactions through dbHelper.
            dbHelper = new DbHelper(getActivity());

            incomeTypes.clear();
            expenseTypes.clear();
            // keyMonth and keyYear are the same keys the month picker writes, with the month
            // stored as two digits.
            incomeTypes.addAll(dbHelper.getAllIncomeType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
            expenseTypes.addAll(dbHelper.getAllExpenseType(dbHelper.getWritableDatabase(), PreferenceUtils.getValue(getActivity(), "keyMonth"), PreferenceUtils.getValue(getActivity(), "keyYear")));
            dbHelper.close();

            // The adapter is notified before the chart is rebuilt, so grid and chart are drawn
            // from the same freshly loaded lists.
            Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
            mSetChartData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the adapter over the still empty incomeTypes list before any view exists;
     * onViewCreated attaches it to the grid.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            expenseFragment = HomeFragmentExpense.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        incomeAdapter = new AdapterIncomeType(incomeTypes, getActivity());
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflates menu_home with its action_frame item hidden.
        inflater.inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_frame).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No setHasOptionsMenu here: HomeFragment's own Month action already serves this page,
        // and a second menu_home would show a second picker.
        return inflater.inflate(R.layout.fragment_home_income, container, false);
    }

    /**
     * Handles the month picker. A picked month and year are stored, the activity subtitle is
     * refreshed, and both this page and the parent HomeFragment's expense page reload. The super
     * result is always returned, so the item is not reported as consumed here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_date) {
            new GlobalMonthAndYearPikerDialog(Objects.requireNonNull(getActivity())).setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                @Override
                public void finish(int month, int year) {
                    // A month of 0 stores nothing and leaves both pages as they were.
                    if (month == 0) {
                        return;
                    }
                    PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                    // A one-digit month gets a leading zero, for example 3 becomes "03" while 11
                    // stays "11", so keyMonth is always two characters.
                    if (String.valueOf(month).trim().length() == 1) {
                        PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + month);
                    } else {
                        PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));
                    }
                    ((Home) Objects.requireNonNull(getActivity())).mSetSubTitle();
                    mSetData();
                    ((HomeFragment) getParentFragment()).expenseFragment.mSetData();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null)
            getActivity().setTitle(R.string.bottom_title_home_income);
        mSetData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdApplovin ad = new AdApplovin();
        ad.BannerAd(getActivity());
        ad.FullscreenAd_Counter(getActivity());
        toolbar = view.findViewById(R.id.toolbar);

        expenseCurrencyText = view.findViewById(R.id.tvCountryCurrencyExpense);
        incomeCurrencyText = view.findViewById(R.id.tvCountryCurrencyIncome);
        expenseCurrencyText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        incomeCurrencyText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        pieChart = view.findViewById(R.id.pieChart);
        incomeText = view.findViewById(R.id.tvIncome);
        expenseText = view.findViewById(R.id.tvExpense);
        headLayout = view.findViewById(R.id.llHead);
        parentLayout = view.findViewById(R.id.llParent);

        recyclerView = view.findViewById(R.id.recyclerView);
        // The column count comes from the SPAN_COUNT preference. GridLayoutManager throws
        // IllegalArgumentException for a span below 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), PreferenceUtils.getIntValue(getActivity(), "SPAN_COUNT"));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Taps and long presses are detected by RecyclerItemClickListener on the grid, not by the
        // adapter.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), recyclerView, new OnRecyclerItemClick()));
        recyclerView.setAdapter(incomeAdapter);
        mSetChartView();
        mSetData();
        mSetTheme();

    }

    /**
     * Grid taps: the entry with type ID Tags.DEFAULT_ID opens AddNew, and every other entry opens
     * the transaction dialog for that type.
     */
    public class OnRecyclerItemClick implements RecyclerItemClickListener.OnItemClickListener {

        OnRecyclerItemClick() {
        }

        @Override
        public void onItemClick(View view, int position) {

            DataIncomeType incomeModel = incomeTypes.get(position);
            // ID Tags.DEFAULT_ID marks the add-new entry, not a real income type.
            if (incomeModel.getIncomeTypeID() == Tags.DEFAULT_ID) {

                Intent intent = new Intent(getActivity(), AddNew.class);
                intent.putExtra("type", "I");
                // Opens AddNew in income mode; the grid refreshes on return through onResume.
                startActivityForResult(intent, Tags.REQUEST_CODE_ADD_INCOME);

            } else {

                // Opens the income-mode transaction dialog for the tapped position.
                new SparrowBottomDialog(getActivity(), Tags.MODE_INCOME, position)
                        .setDialogResultInc(new SparrowBottomDialog.OnSparrowDialogResultInc() {
                            @Override
                            public void finish(int mode, int incId, int accId, Double amount, String notes, String date) {
                                // A transaction is inserted only when mode, type and account are
                                // all non-zero. A result of -1 is reported as a failure.
                                if (mode != 0 && incId != 0 && accId != 0) {
                                    long result = dbHelper.mInsertTransaction(mode, incId, accId, date, amount, notes);
                                    if (result == -1)
                                        showToast("Something is wrong!");
                                }
                                // The reload runs whether or not a row was inserted, so grid,
                                // chart and totals are redrawn after every dialog result.
                                mSetData();
                            }
                        });
            }
        }

        @Override
        public void onLongItemClick(View view, int position) {

            DataIncomeType incomeModel = incomeTypes.get(position);
            if (incomeModel.getIncomeTypeID() == Tags.DEFAULT_ID)
                return;

            new SparrowBottomUpdateDialog(getActivity(), incomeModel.getIncomeIcon(), incomeModel.getIncome(), incomeModel.getIncomeColor(), incomeModel.getAmount(), incomeModel.getIncomeTypeID(), Tags.MODE_INCOME, position)
                    .setmDialogDeleteInc(new SparrowBottomUpdateDialog.OnSparrowDialogDeleteInc() {
                        @Override
                        public void finish(int mode, int incId, int accId, Double amount, String notes, String date) {
                            // The same rule as a tap: a row is inserted only when mode, type and
                            // account IDs are all non-zero.
                            if (mode != 0 && incId != 0 && accId != 0) {
                                long result = dbHelper.mInsertTransaction(mode, incId, accId, date, amount, notes);
                                if (result == -1)
                                    showToast("Something is wrong!");
                            }
                            mSetData();
                        }
                    });
        }
    }

}
