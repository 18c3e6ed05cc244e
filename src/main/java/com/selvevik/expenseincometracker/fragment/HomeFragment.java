/*
 * Shows expense and income pages in a ViewPager, expense at position 0 and income at 1, and keeps
 * references to both so it can tell them to reload through mSetData. The pages and adapter are
 * built in onCreate, the pager is wired in onViewCreated, and mChangeTab then selects the page
 * named by the "IS_EXPENSE" preference. The date menu action stores a chosen month and year in the
 * "keyMonth" and "keyYear" preferences, updates the activity subtitle and reloads both pages.
 */
package com.selvevik.expenseincometracker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvevik.expenseincometracker.Home;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    ViewPager viewPager;
    ViewPagerAdapter pagerAdapter;
    HomeFragmentIncome incomeFragment;
    HomeFragmentExpense expenseFragment;

    public HomeFragment() {
    }

    public static HomeFragment newInstance()
    {
        return new HomeFragment();
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPager.setAdapter(pagerAdapter);
        // With two pages the limit is 1, which keeps the other page attached alongside the shown
        // one; with zero or one page it also uses 1, the smallest limit ViewPager accepts.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() > 1 ? pagerAdapter.getCount() - 1 :1);
    }

    /**
     * Needs viewPager from onViewCreated and both page fields from onCreate, or it throws
     * NullPointerException. Only the page brought to the front is reloaded.
     */
    public void mChangeTab() {
        boolean isExpense = PreferenceUtils.getBoolean(getActivity(), "IS_EXPENSE");
        if(isExpense) {
            viewPager.setCurrentItem(0);
            expenseFragment.mSetData();
        } else {
            viewPager.setCurrentItem(1);
            incomeFragment.mSetData();
        }
    }

    /**
     * Unlike mChangeTab, this reloads both pages, whichever one is shown.
     */
    public void mRefreshView() {
        expenseFragment.mSetData();
        incomeFragment.mSetData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Fresh pages are created first so the fields are set even when nothing has been
            // restored.
            incomeFragment = HomeFragmentIncome.newInstance();
            expenseFragment = HomeFragmentExpense.newInstance();
        }catch (Exception e) {
            e.printStackTrace();
        }
        // After a configuration change the child manager has already restored the pages; the
        // fields and the pager take those, as they are the ones shown.
        for (Fragment page : getChildFragmentManager().getFragments()) {
            if (page instanceof HomeFragmentIncome) incomeFragment = (HomeFragmentIncome) page;
            if (page instanceof HomeFragmentExpense) expenseFragment = (HomeFragmentExpense) page;
        }

        // Adding expense before income fixes the positions that mChangeTab uses: 0 for expense and
        // 1 for income.
        pagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(expenseFragment);
        pagerAdapter.addFragment(incomeFragment);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        // The home menu is reused here with its action_frame item hidden.
        menu.findItem(R.id.action_frame).setVisible(false);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // setHasOptionsMenu makes the host call onCreateOptionsMenu and onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_date) {
            new GlobalMonthAndYearPikerDialog(getActivity())
                    .setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                        @Override
                        public void finish(int month, int year) {

                            // A month of 0 returns before anything is saved, leaving the stored
                            // month and year and the pages unchanged.
                            if(month == 0) {
                                return;
                            }

                            PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));

                            // Months are stored as two digits, e.g. 3 becomes "03" and 11 stays
                            // "11".
                            if(String.valueOf(month).trim().length() == 1) {
                                PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + month);
                            }else {
                                PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));
                            }


                            ((Home) getActivity()).mSetSubTitle(); // Update year and the month


                            // Both pages are reloaded, not only the one shown, once the new month
                            // and year have been saved.
                            incomeFragment.mSetData();
                            expenseFragment.mSetData();

                        }
                    });
        }

        // The super call runs for every item, including after the date action.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AdApplovin adApplovin = new AdApplovin();
        adApplovin.BannerAd(getActivity());
        adApplovin.FullscreenAd_Counter(getActivity());

        viewPager = view.findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        mChangeTab();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();

        ViewPagerAdapter(FragmentManager manager) {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach RESUMED; the
            // other page stays at most STARTED.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only for a position whose fragment is not already
            // in the child manager, so restored pages are reused and the list order must match the
            // page positions.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }

    }
}
