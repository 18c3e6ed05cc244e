/*
 * Lists the transactions for the month and year stored under the keyMonth and keyYear preferences,
 * and shows an empty view when there are none. onCreate binds the adapter to the transactions
 * list, and mSetData refills that list in place from the database and toggles the empty view. The
 * date menu item stores a newly picked period and reloads. Tapping a row opens the edit dialog for
 * that transaction and reloads after any result. Unlike the wallet screen, onResume only sets the
 * title and does not reload.
 */
package com.selvevik.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.Home;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.adapter.AdapterTransaction;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataTransaction;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.RecyclerItemClickListener;
import com.selvevik.expenseincometracker.utilities.SparrowBottomDialog;

import java.util.ArrayList;

public class TransactionsFragment extends Fragment {
    RecyclerView recyclerView;
    AdapterTransaction adapter;
    LinearLayoutManager layoutManager;
    LinearLayout emptyLayout;
    DbHelper dbHelper;
    /**
     * Kept as a field, but a new dialog is created on each date menu selection.
     */
    GlobalMonthAndYearPikerDialog monthYearDialog;
    CoordinatorLayout parentLayout;

    /**
     * Shared with the adapter, so mSetData changes its contents rather than replacing it.
     */
    ArrayList<DataTransaction> transactions = new ArrayList<>();

    /**
     * When IS_DEFAULT_THEME is false, the dark background is used.
     */
    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));

        } else {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    /**
     * Unlike the other two fragments, this one attaches no arguments bundle.
     */
    public static TransactionsFragment newInstance() {
        return new TransactionsFragment();
    }

    /**
     * Queries with the stored month and year strings, then notifies the adapter and shows
     * emptyLayout only when the result is empty. It needs the adapter attached and emptyLayout
     * bound, so it can run only after onViewCreated has set them.
     */
    void mSetData() {
        transactions.clear();
        transactions.addAll(dbHelper.getAllTransaction(dbHelper.getWritableDatabase(),
                PreferenceUtils.getValue(getActivity(), "keyMonth"),
                PreferenceUtils.getValue(getActivity(), "keyYear")));
        recyclerView.getAdapter().notifyDataSetChanged();
        if (transactions.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(getActivity());
        adapter = new AdapterTransaction(transactions, getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);

        // The frame item only switches summary views, so it is hidden on this screen while the
        // date item stays visible.
        MenuItem menuItem = menu.findItem(R.id.action_frame);
        menuItem.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_transactions, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_date) {
            monthYearDialog = new GlobalMonthAndYearPikerDialog(getActivity());
            monthYearDialog.setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                @Override
                public void finish(int month, int year) {
                    // A month of 0 means nothing was picked and leaves both the period and the
                    // list unchanged.
                    if (month == 0)
                        return;

                    PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                    // Single-digit months are stored zero-padded, so 7 becomes "07" and any month
                    // from 1 to 12 is stored as two digits.
                    if (String.valueOf(month).trim().length() == 1)
                        PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + month);
                    else
                        PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));

                    ((Home) getActivity()).mSetSubTitle();
                    // Reloads here directly because onResume does not refresh the list.
                    mSetData();
                }
            });
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null){
            getActivity().setTitle(R.string.bottom_title_transactions);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdApplovin adApplovin = new AdApplovin();
        adApplovin.BannerAd(getActivity());
        adApplovin.FullscreenAd_Counter(getActivity());

        parentLayout = view.findViewById(R.id.llParent);

        emptyLayout = view.findViewById(R.id.emptyView);
        // Hidden until mSetData decides from the loaded result.
        emptyLayout.setVisibility(View.GONE);

        recyclerView = view.findViewById(R.id.rv_transaction);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), recyclerView,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        DataTransaction dataTransaction = transactions.get(position);
                        // The dialog receives the transaction's mode, the transaction object
                        // itself, its date, amount and remarks, and the row position.
                        new SparrowBottomDialog(getActivity(), dataTransaction.getiModeId(), dataTransaction, dataTransaction.getdDateTime(),
                                dataTransaction.getdAmount(), dataTransaction.getsRemarks(), position).
                                setDialogResultTran(new SparrowBottomDialog.OnSparrowDialogResultTran() {
                                    @Override
                                    public void finish(int iModeID, int iFromAcnt, int iToAcnt,
                                                       Double dAmount, String sRemarks, String sDatetime) {
                                        // Every dialog result reloads the whole list, whatever
                                        // values it returns.
                                        mSetData();
                                    }
                                });
                    }

                    // A long press does nothing on this screen.
                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                }));
        // Attached before mSetData, which calls notifyDataSetChanged through
        // recyclerView.getAdapter().
        recyclerView.setAdapter(adapter);

        mSetData();
        mSetTheme();
    }

}
