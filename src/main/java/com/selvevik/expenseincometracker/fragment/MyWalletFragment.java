/*
 * Shows every account in a list above a donut chart of the positive balances, with a text total of
 * all balances. onCreate binds the adapter to the accounts list, and mSetData later refills that
 * same list in place, so the adapter and the chart read one shared collection. onViewCreated binds
 * the views and attaches the adapter, then styles the chart, loads the data and applies the theme.
 * onResume loads the data again. A tap opens either the add-account screen or a transfer dialog
 * whose result writes a transfer and reloads, and a long press opens the update dialog.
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
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selvevik.expenseincometracker.AddNew;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterAccountType;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GetRGB;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.RecyclerItemClickListener;
import com.selvevik.expenseincometracker.utilities.SparrowBottomDialog;
import com.selvevik.expenseincometracker.utilities.SparrowBottomUpdateDialog;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("SetTextI18n")
public class MyWalletFragment extends Fragment {
    LinearLayout headLayout;
    DbHelper dbHelper;
    RecyclerView recyclerView;
    AdapterAccountType adapter;
    LinearLayoutManager layoutManager;
    TextView currencyText, amountText;
    LinearLayout parentLayout;

    PieChart pieChart;
    /**
     * Filled only by mSetData through clear and addAll. The adapter holds this same instance, so
     * replacing the field instead of changing its contents would leave the list showing stale
     * rows.
     */
    ArrayList<DataAccountType> accounts = new ArrayList<>();
    /**
     * Set by mSetChartData: true when at least one account had a positive balance, false when the
     * placeholder slice is drawn.
     */
    boolean hasBalance = false;

    /**
     * Builds one slice per account with a balance above zero while adding every balance to the
     * total, so zero and negative balances lower the total but add no slice. colors and yEntrys
     * grow together, so each slice gets the color at the same index.
     */
    private void mSetChartData() {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        int counter = 0;
        colors.clear();
        yEntrys.clear();
        Double totalBalance = 0.00;


        for (int i = 0; i < accounts.size(); i++) {
            DataAccountType dataAccountType = accounts.get(i);
            totalBalance = totalBalance + dataAccountType.getmAccountBalance();

            if (dataAccountType.getmAccountBalance() > 0) {
                counter = counter + 1;
                // The value is rounded to a whole number, so 12.6 becomes 13. The entry carries
                // its slice index counter - 1, which is 0 for the first positive account.
                yEntrys.add(new PieEntry(Math.round(dataAccountType.getmAccountBalance()), counter - 1));
                // Masking with 0xFFFFFF keeps only the red, green and blue bytes and drops alpha,
                // so a stored color of 0xFF3366CC is formatted as "#3366CC" before GetRGB converts
                // it for the colors list.
                String colorCode = String.format("#%06X", (0xFFFFFF & dataAccountType.getmAccountColor()));
                GetRGB rgbConverter = new GetRGB();
                colors.add(rgbConverter.rgb(colorCode));
            }
        }

        // When no account has a positive balance, including an empty account list, the chart draws
        // one full placeholder slice of value 100 so it is not blank. Its color follows the theme
        // flag.
        if (colors.isEmpty()) {
            hasBalance = false;
            yEntrys.add(new PieEntry(100, 0));
            if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
                colors.add(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            } else {
                colors.add(ContextCompat.getColor(getActivity(), R.color.offWhite));
            }
            PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
            pieDataSet.setDrawValues(false);
            pieDataSet.setColors(colors);
            pieDataSet.setSliceSpace(2f);
            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            pieChart.invalidate();
        } else {
            hasBalance = true;
            PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
            pieDataSet.setDrawValues(false);
            pieDataSet.setColors(colors);
            pieDataSet.setSliceSpace(2f);
            PieData pieData = new PieData(pieDataSet);
            pieChart.setData(pieData);
            pieChart.invalidate();
        }

        // DecimalFormat uses the last grouping interval, so this groups digits in threes and shows
        // one or two decimals: 1234567.891 prints 1,234,567.89 and 0 prints 0.0. The total
        // includes negative balances, so it can be negative while every slice is positive.
        amountText.setText(new DecimalFormat("##,##,##0.0#").format(totalBalance) + "");
    }

    /**
     * Applies fixed chart styling once: raw values instead of percents, a hole with a 50 percent
     * radius, a 1400 ms animation on both axes, an empty description and no legend.
     */
    private void mSetChartView() {
        pieChart.setUsePercentValues(false);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleRadius(50);
        pieChart.animateXY(1400, 1400);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        Legend l = pieChart.getLegend();
        l.setEnabled(false);
    }

    /**
     * When IS_DEFAULT_THEME is false, the dark backgrounds are used. In both branches the hole
     * color matches the header color.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteBlueTrnDark));
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteBlueTrnDark));
        } else {
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteBlueTrn));
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            pieChart.setHoleColor(ContextCompat.getColor(getActivity(), R.color.whiteBlueTrn));
        }
    }

    public MyWalletFragment() {
    }

    /**
     * Attaches an empty arguments bundle, which nothing in this class reads.
     */
    public static MyWalletFragment newInstance() {
        MyWalletFragment fragment = new MyWalletFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reloads all accounts from the database, tells the adapter the whole list changed, then
     * redraws the chart and the total. It needs the RecyclerView's adapter and the chart and
     * amount views to be set, so it can run only after onViewCreated has wired them; before that,
     * getAdapter() returns null.
     */
    void mSetData() {
        accounts.clear();
        accounts.addAll(dbHelper.getAllAccountType(dbHelper.getWritableDatabase()));
        recyclerView.getAdapter().notifyDataSetChanged();
        mSetChartData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so mSetData can query it from both onViewCreated and
        // onResume.
        dbHelper = new DbHelper(getActivity());
        // The adapter receives the accounts list itself, so it shows whatever mSetData later puts
        // into that list.
        adapter = new AdapterAccountType(accounts, getActivity());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_wallet, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null){
            getActivity().setTitle(R.string.bottom_title_my_accounts);
        }
        // Reloads on every resume so that accounts changed while the fragment was paused appear.
        // On the first start this repeats the load already done in onViewCreated.
        mSetData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Call Banner AD and FullScreen AD
        AdApplovin adApplovin = new AdApplovin();
        adApplovin.BannerAd(getActivity());
        adApplovin.FullscreenAd_Counter(getActivity());

        headLayout = view.findViewById(R.id.llHead);
        parentLayout = view.findViewById(R.id.llParent);
        currencyText = view.findViewById(R.id.tvCountryCurrency);
        // Shows the text stored under the "Currency" preference key.
        currencyText.setText(PreferenceUtils.getValue(getActivity(), "Currency"));
        pieChart = view.findViewById(R.id.pieChart);
        amountText = view.findViewById(R.id.tvAmount);

        recyclerView = view.findViewById(R.id.recyclerView_my_wallet);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // A row whose id is Tags.DEFAULT_ID opens AddNew with type "A" and request code
                        // 103. Any other row opens the transfer dialog in mode 3.
                        if (accounts.get(position).getmAccountId() == Tags.DEFAULT_ID) {
                            Intent intent = new Intent(getActivity(), AddNew.class);
                            intent.putExtra("type", "A");
                            startActivityForResult(intent, Tags.REQUEST_CODE_ADD_ACCOUNT);
                        } else {
                            // The dialog receives the tapped row's position in accounts.
                            new SparrowBottomDialog(getActivity(), Tags.MODE_TRANSFER, position).setDialogResultTran(new SparrowBottomDialog.OnSparrowDialogResultTran() {
                                @Override
                                public void finish(int iModeID, int iFromAcnt, int iToAcnt, Double dAmount, String sRemarks, String sDateTime) {
                                    // A zero mode or account id skips the insert, but mSetData
                                    // still runs, so the list and total are reloaded after every
                                    // dialog result.
                                    if (iModeID != 0 && iFromAcnt != 0 && iToAcnt != 0) {
                                        // A return value of -1 from the insert is treated as
                                        // failure and reported with a toast.
                                        if (dbHelper.mInsertTransferTransaction(iModeID, iFromAcnt, iToAcnt, sDateTime, dAmount, sRemarks) == -1) {
                                            showToast("Something is wrong!");
                                        }
                                    }
                                    mSetData();
                                }
                            });
                        }
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                        // Passes the account's icon, name, color, balance and id along with its
                        // position. No result callback is set here, so edits appear only on the
                        // next mSetData, for example in onResume.
                        DataAccountType dataAccountType = accounts.get(position);
                        new SparrowBottomUpdateDialog(getActivity(), dataAccountType.getmAccountIcon(),
                                dataAccountType.getmAccountName(),
                                dataAccountType.getmAccountColor(),
                                dataAccountType.getmAccountBalance(),
                                dataAccountType.getmAccountId(),
                                Tags.MODE_ACCOUNT,
                                position);
                    }
                }));
        // The adapter must be set before the mSetData call below, which calls notifyDataSetChanged
        // on recyclerView.getAdapter().
        recyclerView.setAdapter(adapter);

        // Chart styling runs before the first data load. The theme is applied last, and mSetTheme
        // only colors the layouts and chart hole bound above.
        mSetChartView();
        mSetData();
        mSetTheme();
    }
}
