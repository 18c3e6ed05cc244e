/*
 * Lets the user reorder categories and save the order. Expense categories are loaded once from
 * DbHelper into expenseTypes and shown in a four-column grid, where SimpleItemTouchHelperCallback
 * hands drag moves to the adapter. Income categories are handled only after tvIncome is tapped,
 * which puts an IncomeTypeReAllocationFragment into frame_income; that fragment hands its list
 * back through onFragmentSetIncome. Save writes each list's index as the stored position, then
 * closes the screen.
 */
package com.selvevik.expenseincometracker;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.adapter.AdapterExpenseTypeReAllocation;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.fragment.IncomeTypeReAllocationFragment;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;
import com.selvevik.expenseincometracker.utilities.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

/**
 * Reorders the expense categories by drag, and the income categories in
 * IncomeTypeReAllocationFragment; saving stores both orders.
 */
public class ReAllocationItemActivity extends AppCompatActivity implements IncomeTypeReAllocationFragment.OnFragmentInteractionListener {
    /**
     * Created in onCreate and used again by Save.
     */
    DbHelper dbHelper;
    /**
     * Given to the adapter. Save reads the order from this list.
     */
    ArrayList<DataExpenseType> expenseTypes = new ArrayList<>();
    /**
     * Stays empty until the income fragment calls back, so saving before that writes no income
     * positions.
     */
    ArrayList<DataIncomeType> incomeTypes = new ArrayList<>();
    /**
     * Set only when tvIncome is tapped, and mRemoveFrag needs it, so a tap must come first.
     */
    IncomeTypeReAllocationFragment incomeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_re_allocation_item);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getBoolean reads an absent key as true, so without the setting the background is white;
        // a false value gives darkBg.
        findViewById(R.id.llParent).setBackgroundColor(ContextCompat.getColor(this,
                PreferenceUtils.getBoolean(this, "IS_DEFAULT_THEME") ? R.color.white : R.color.darkBg));

        dbHelper = new DbHelper(this);
        expenseTypes.addAll(dbHelper.getAllExpenseTypeReAllocation(dbHelper.getWritableDatabase()));
        AdapterExpenseTypeReAllocation adapter = new AdapterExpenseTypeReAllocation(expenseTypes, this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // Fixed at four columns. It does not use the SPAN_COUNT setting.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        // A long press drags in any direction; no swipe is handled.
        new ItemTouchHelper(new SimpleItemTouchHelperCallback(adapter)).attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tvIncome).setOnClickListener(v -> {
            // Each tap makes a new fragment that replaces the one before, and the field then
            // points at the newest.
            incomeFragment = new IncomeTypeReAllocationFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_income, incomeFragment).commit();
        });
    }

    @Override
    public void onFragmentSetIncome(ArrayList<DataIncomeType> incomes) {
        // Keeps the fragment's list object and replaces the empty default list.
        incomeTypes = incomes;
    }

    public void mRemoveFrag() {
        // Removes the last fragment opened from tvIncome.
        getSupportFragmentManager().beginTransaction().remove(incomeFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow closes the screen without writing any positions.
            finish();
        } else if (item.getItemId() == R.id.action_save) {
            for (int i = 0; i < expenseTypes.size(); i++) {
                // The index becomes the stored position: a list ordered C, A, B stores C as 0, A
                // as 1 and B as 2.
                dbHelper.mExpenseReAllocation(expenseTypes.get(i).getExpenseTypeID(), i);
            }
            for (int i = 0; i < incomeTypes.size(); i++) {
                dbHelper.mIncomeReAllocation(incomeTypes.get(i).getIncomeTypeID(), i);
            }
            Toast.makeText(this, "Saved", Toast.LENGTH_SHORT).show();
            // The screen closes only after both lists are written.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
