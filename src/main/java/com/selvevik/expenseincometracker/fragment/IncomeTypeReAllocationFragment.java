/*
 * Shows every income type in a four-column grid that can be rearranged by dragging, through an
 * ItemTouchHelper driven by the adapter. In onCreate the income list is handed to the hosting
 * activity through OnFragmentInteractionListener, so the host and the adapter hold the same list
 * object. mSetData refills that list in place from DbHelper and tells the adapter. A tap on the
 * header asks ReAllocationItemActivity to remove this fragment.
 */
package com.selvevik.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.Utils;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.ReAllocationItemActivity;
import com.selvevik.expenseincometracker.adapter.AdapterIncomeTypeReAllocation;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GetRGB;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.SimpleItemTouchHelperCallback;

import java.util.ArrayList;
import java.util.Objects;

public class IncomeTypeReAllocationFragment extends Fragment {

    LinearLayout headLayout, parentLayout;

    RecyclerView recyclerView;
    DbHelper dbHelper;
    /**
     * The adapter and the hosting activity share this one list object, so it is refilled in place
     * and both see its current contents.
     */
    ArrayList<DataIncomeType> incomeTypes = new ArrayList<>();
    AdapterIncomeTypeReAllocation reAllocationAdapter;

    boolean hasIncomeData = false;

    /**
     * Builds slice and colour lists and an income sum from incomeTypes, and clears hasIncomeData
     * when nothing qualifies.
     */
    private void mSetChartData() {

        ArrayList<Integer> colors = new ArrayList<>();
        ArrayList<PieEntry> entries = new ArrayList<>();
        colors.clear();
        entries.clear();

        Double valuesIncomeSum = Utils.DOUBLE_EPSILON;

        int counter = 0;
        for (int i = 0; i < incomeTypes.size(); i++) {
            DataIncomeType model = incomeTypes.get(i);

            // Only the exact DOUBLE_EPSILON marker is skipped. Unlike the home screen's
            // greater-than test, an amount of 0.0 is not equal to it and still yields a zero-size
            // entry.
            if (!model.getAmount().equals(Utils.DOUBLE_EPSILON)) {
                entries.add(new PieEntry(Math.round(model.getAmount()), counter));
                counter++;

                GetRGB getRGB = new GetRGB();
                String colorCode = String.format("#%06X", 0xFFFFFF & model.getIncomeColor());
                colors.add(getRGB.rgb(colorCode));
                valuesIncomeSum += model.getAmount();

            }
        }

        // With no entries kept, a single offWhite placeholder entry of 100 is added.
        if (colors.isEmpty()) {
            hasIncomeData = false;
            entries.add(new PieEntry(100, 0));
            colors.add(ContextCompat.getColor(getActivity(), R.color.offWhite));
        }
    }

    private void mSetTheme() {
        if (!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME")) {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.darkBg));
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrnDark));

        } else {
            parentLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            headLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.whiteGreenTrn));
        }
    }

    /**
     * Must run after onViewCreated, since recyclerView is used without a guard, and after onCreate
     * has created dbHelper.
     */
    public void mSetData() {

        incomeTypes.clear();
        // Loads all income types with no month or year filter, unlike the home screen.
        incomeTypes.addAll(dbHelper.getAllIncomeTypeReAllocation(dbHelper.getWritableDatabase()));

        Objects.requireNonNull(recyclerView.getAdapter()).notifyDataSetChanged();
        mSetChartData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DbHelper(getActivity());
        reAllocationAdapter = new AdapterIncomeTypeReAllocation(incomeTypes, getActivity());
        ((OnFragmentInteractionListener) getContext()).onFragmentSetIncome(incomeTypes);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_income_type_re_allocation, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdApplovin ad = new AdApplovin();
        ad.BannerAd(getActivity());
        ad.FullscreenAd_Counter(getActivity());

        headLayout = view.findViewById(R.id.llHead);
        parentLayout = view.findViewById(R.id.llParent);

        recyclerView = view.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        // Drag handling goes through SimpleItemTouchHelperCallback bound to the same adapter the
        // grid displays.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(reAllocationAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(reAllocationAdapter);
        // Only works inside ReAllocationItemActivity; any other host makes this cast throw.
        view.findViewById(R.id.llHead).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ReAllocationItemActivity) Objects.requireNonNull(getActivity())).mRemoveFrag();

            }
        });
        // Loaded after setAdapter, because mSetData requires getAdapter to be non-null.
        mSetData();
        mSetTheme();

    }

    /**
     * Implemented by the hosting activity, which receives the shared income list once in onCreate.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentSetIncome(ArrayList<DataIncomeType> incomes);
    }

}
