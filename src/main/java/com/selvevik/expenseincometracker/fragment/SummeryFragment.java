/*
 * Hosts a monthly and a yearly summary child fragment in one frame and switches between them from
 * the options menu. onViewCreated creates both children and shows the monthly one, and
 * displayFragment swaps whichever is in currentFragment into the frame while keeping
 * isYearlyDisplayed in step. The date item stores a picked month and year in preferences, updates
 * the Home subtitle and refreshes the monthly child. When the yearly child is showing, it also
 * refreshes and redisplays that child. The frame item opens a list that chooses which child to
 * show.
 */
package com.selvevik.expenseincometracker.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selvevik.expenseincometracker.Home;
import com.selvevik.expenseincometracker.R;
import com.selvevik.expenseincometracker.utilities.AdApplovin;
import com.selvevik.expenseincometracker.utilities.GlobalMonthAndYearPikerDialog;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

public class SummeryFragment extends Fragment {
    /**
     * True only while the yearly child is the last one displayed. The date picker result uses it
     * to decide whether the yearly chart needs rebuilding.
     */
    private boolean isYearlyDisplayed = false;
    FrameLayout summaryContainer;
    /**
     * Null until onViewCreated assigns it, so displayFragment must not run before then.
     */
    Fragment currentFragment = null;
    MonthlySummeryFragment monthlyFragment;
    YearlySummeryFragment yearlyFragment;

    public SummeryFragment() {
    }

    public static SummeryFragment newInstance() {
        SummeryFragment fragment = new SummeryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each switch replaces the container and adds a back-stack entry. The yearly flag is
     * recomputed on every call. The children belong to this fragment's own manager, so they go
     * with its view and Back never pops them out of the container.
     */
    public void displayFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.frame_layout_summery, currentFragment)
                .addToBackStack(null)
                .commit();
        // The comparison is by reference, so only the yearlyFragment instance created in
        // onViewCreated sets the flag.
        isYearlyDisplayed = currentFragment == yearlyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates menu_home with both the date and the frame items visible, unlike
        // TransactionsFragment, which hides the frame item.
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_summery, container, false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_date) {
            GlobalMonthAndYearPikerDialog monthYearDialog = new GlobalMonthAndYearPikerDialog(getActivity());
            monthYearDialog.setDialogResult(new GlobalMonthAndYearPikerDialog.OnMyDialogResult() {
                @Override
                public void finish(int month, int year) {
                    // A month of 0 counts as no selection and leaves the stored period unchanged.
                    if (month == 0)
                        return;

                    PreferenceUtils.putValue(getActivity(), "keyYear", String.valueOf(year));
                    // Pads single-digit months to two characters, so 3 is stored as "03" while 11
                    // stays "11".
                    if (String.valueOf(month).trim().length() == 1)
                        PreferenceUtils.putValue(getActivity(), "keyMonth", "0" + month);
                    else
                        PreferenceUtils.putValue(getActivity(), "keyMonth", String.valueOf(month));

                    ((Home) getActivity()).mSetSubTitle();

                    // The monthly child is refreshed for every new period, whichever child is
                    // showing. The cast to Home above requires the host activity to be Home and
                    // throws ClassCastException otherwise.
                    monthlyFragment.mSetSummeryData();

                    // When the yearly child is showing, its chart is rebuilt, and displayFragment
                    // replaces the frame with the same yearly instance, adding another back-stack
                    // entry.
                    if (isYearlyDisplayed) {
                        yearlyFragment.setHorBarChart();
                        displayFragment();
                    }
                }
            });
        }

        if (id == R.id.action_frame) {
            showListForDisplaySummery();
        }
        // Both handled items still fall through to the superclass result rather than returning
        // true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(getActivity()!=null){
            getActivity().setTitle(R.string.bottom_title_summery);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AdApplovin adApplovin = new AdApplovin();
        adApplovin.BannerAd(getActivity());
        adApplovin.FullscreenAd_Counter(getActivity());
        // Both children are created anew each time the view is created, so every new view starts
        // on the monthly summary.
        yearlyFragment = new YearlySummeryFragment();
        monthlyFragment = new MonthlySummeryFragment();
        summaryContainer = view.findViewById(R.id.frame_layout_summery);
        currentFragment = monthlyFragment;
        displayFragment();
    }

    /**
     * The dialog colors follow the theme flag. The list comes from stringArrayDisplaySummery,
     * where index 0 selects monthly and index 1 selects yearly; any other index changes nothing.
     */
    public void showListForDisplaySummery() {
        new MaterialDialog.Builder(getActivity())
                .title(R.string.bottom_title_summery)
                .backgroundColor(PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.white) : ContextCompat.getColor(getActivity(), R.color.darkBgLight))
                .contentColor(!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.ghostWhite) : ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .positiveColor(!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark) : ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .titleColor(PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark) : ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark))
                .widgetColor(!PreferenceUtils.getBoolean(getActivity(), "IS_DEFAULT_THEME") ? ContextCompat.getColor(getActivity(), R.color.ghostWhite) : ContextCompat.getColor(getActivity(), R.color.colorAccent))
                .items(R.array.stringArrayDisplaySummery)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (which == 0) {
                            currentFragment = monthlyFragment;
                            displayFragment();
                        }
                        if (which == 1) {
                            currentFragment = yearlyFragment;
                            displayFragment();
                        }
                    }
                }).show();
    }

}
