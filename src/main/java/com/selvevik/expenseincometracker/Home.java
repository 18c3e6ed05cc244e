/*
 * Sets up the app's main screen: a toolbar subtitle built from the stored month and year, and a
 * bottom navigation that swaps pages into frame_container. The expense and income items share one
 * HomeFragment, which is kept in homeFragment and reused while it is still added, with the chosen
 * side written to IS_EXPENSE. The other three items each replace the container with a fresh
 * fragment. onCreate selects the expense item last, so the same listener that handles taps also
 * puts up the first page. The options menu opens Settings or AboutUs.
 */
package com.selvevik.expenseincometracker;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.selvevik.expenseincometracker.fragment.HomeFragment;
import com.selvevik.expenseincometracker.fragment.MyWalletFragment;
import com.selvevik.expenseincometracker.fragment.SummeryFragment;
import com.selvevik.expenseincometracker.fragment.TransactionsFragment;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.text.DateFormatSymbols;

/**
 * Main screen: a toolbar whose subtitle shows the chosen month and year, and a bottom navigation
 * over the expense and income pages, the transactions, the summary and the wallet.
 */
public class Home extends AppCompatActivity {
    /**
     * mSetSubTitle writes through this field, so onCreate must assign it before the first call.
     */
    Toolbar toolbar;
    /**
     * Exposed to the tests, which find the expense and income pages among this fragment's child
     * fragments.
     */
    HomeFragment homeFragment;

    // Shows the month and year stored under keyMonth ("03" form) and keyYear.
    public void mSetSubTitle() {
        // keyMonth and keyYear must already be stored; an absent key reads as "", and parseInt
        // throws on that.
        int month = Integer.parseInt(PreferenceUtils.getValue(this, "keyMonth"));
        // getMonths() is zero-based, so month 3 (from "03") gives index 2, "March" in the default
        // locale, followed by the stored year.
        toolbar.setSubtitle(new DateFormatSymbols().getMonths()[month - 1] + " " + PreferenceUtils.getValue(this, "keyYear"));
    }

    private void mShowFragment(Fragment fragment) {
        // replace drops whatever page was in the container; commit only schedules the change, so
        // the new page appears after the main loop runs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    private boolean mOnNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.navigation_expense || id == R.id.navigation_income) {
            // The flag is written first, in both branches, before the tab changes or a new
            // fragment is made.
            PreferenceUtils.putValue(this, "IS_EXPENSE", id == R.id.navigation_expense);
            // After another item has replaced it, homeFragment still points at the removed
            // fragment and isAdded() is false, so a new instance is created.
            if (homeFragment != null && homeFragment.isAdded()) {
                homeFragment.mChangeTab();
            } else {
                homeFragment = HomeFragment.newInstance();
                mShowFragment(homeFragment);
            }
        } else if (id == R.id.navigation_transactions) {
            mShowFragment(TransactionsFragment.newInstance());
        } else if (id == R.id.navigation_summery) {
            mShowFragment(SummeryFragment.newInstance());
        } else if (id == R.id.navigation_my_wallet) {
            mShowFragment(MyWalletFragment.newInstance());
        }
        // Returning true marks the tapped item as selected in the BottomNavigationView.
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        toolbar.setSubtitleTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        setSupportActionBar(toolbar);
        // The toolbar must already be found and installed here, since the subtitle goes on it.
        mSetSubTitle();

        BottomNavigationView navigation = findViewById(R.id.navigation);
        navigation.setOnItemSelectedListener(this::mOnNavigationItemSelected);
        // This call runs mOnNavigationItemSelected for the expense item, so the first page appears
        // and IS_EXPENSE is set to true at start.
        navigation.setSelectedItemId(R.id.navigation_expense);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_settings) {
            // Settings and AboutUs are opened on top of Home, which stays in the back stack.
            startActivity(new Intent(this, Settings.class));
        } else if (item.getItemId() == R.id.action_about) {
            startActivity(new Intent(this, AboutUs.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
