/*
 * Robolectric tests for the summary screen. Most of them launch Splash, open Home, seed
 * transactions through a DbHelper on that activity and select the summary tab. They then read the
 * amount cards, the bar charts and the category share list while switching between expense and
 * income and between the monthly and yearly views. Expected figures are worked out from today's
 * date, and the last test calls DbHelper's summary queries directly with fixed dates so its sums
 * can be checked by hand.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.launchSplash;
import static com.selvevik.expenseincometracker.UserActions.openHome;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.selvevik.expenseincometracker.adapter.AdapterIncomeSummeryList;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.fragment.MonthlySummeryFragment;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The monthly and yearly summaries reached from Home's Summary item, and the summary queries.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    /**
     * Formats a day as the stored date text: two-digit day and month, a four-digit year and an
     * English day name, so 5 January 2026 gives "05/01/2026 Mon". Locale.US keeps the day name
     * English under any default locale, and WalletAndSettingsTest imports this helper too.
     */
    static String date(Calendar day) {
        return new SimpleDateFormat("dd/MM/yyyy EEE", Locale.US).format(day.getTime());
    }

    /**
     * Returns the entries of data set number set in the bar chart with id chart; in the yearly
     * chart, set 0 holds income and set 1 holds expense, as the checks below use them.
     */
    private static List<BarEntry> bars(Activity a, int chart, int set) {
        return ((BarChart) a.findViewById(chart)).getBarData().getDataSets().get(set).getEntries();
    }

    /**
     * Picks a view from the list dialog behind the action_frame menu item; the checks after each
     * call show that position 0 is the monthly view and position 1 the yearly view.
     */
    private static void chooseView(Home home, int which) {
        shadowOf(home).clickMenuItem(R.id.action_frame);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(which).itemView.performClick();
        idle();
    }

    @Test
    public void monthlyAndYearlySummaryOfTheCurrentMonth() throws Exception {
        // other is a day in today's Sunday-started week: yesterday, or tomorrow when today is
        // Sunday. early is the 1st, or the 28th when today falls in the first seven days, so it is
        // never in today's week: on the 8th the week starts no earlier than the 2nd, and on the
        // 3rd the 28th is 25 days away.
        Calendar today = Calendar.getInstance(), other = (Calendar) today.clone(), early = (Calendar) today.clone();
        other.add(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 1 : -1);
        early.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH) > 7 ? 1 : 28);
        Calendar lastYear = (Calendar) today.clone(), weekStart = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        weekStart.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Home home = openHome(launchSplash());
        DbHelper db = new DbHelper(home);
        // Arguments are mode (1 expense, 2 income), category, account, date text, amount and
        // remarks. This month's expenses are 100 + 300 today and 1000 on early, 1400 in all; last
        // year's 70 counts in neither the month nor the year.
        db.mInsertTransaction(1, 1, 1, date(today), 100.0, "");
        db.mInsertTransaction(1, 3, 1, date(today), 300.0, "");
        db.mInsertTransaction(1, 5, 2, date(early), 1000.0, "");
        db.mInsertTransaction(1, 5, 2, date(lastYear), 70.0, "");
        db.mInsertTransaction(2, 1, 1, date(today), 500.0, "");
        db.mInsertTransaction(2, 1, 1, date(other), 250.0, "");
        // other can fall in the previous month (today is the 1st and not Sunday) or the next month
        // (today is the last day and a Sunday); its 250 then leaves the month's income.
        int income = 500 + (other.get(Calendar.MONTH) == today.get(Calendar.MONTH) ? 250 : 0);
        // The day and week cards show only while the current week starts in the selected year.
        boolean weekShown = weekStart.get(Calendar.YEAR) == today.get(Calendar.YEAR);
        showScreen(home, R.id.navigation_summery);

        View root = home.findViewById(R.id.frame_layout_summery);
        assertEquals("1,400", text(root, R.id.tv_expense));
        assertEquals(String.valueOf(income), text(root, R.id.tv_income));
        assertEquals("1,400", text(root, R.id.tv_month_amount));
        assertEquals(weekShown ? View.VISIBLE : View.GONE, root.findViewById(R.id.llWeek).getVisibility());
        // Day and week both show 400, today's 100 + 300, since other has no expense and early lies
        // outside the week.
        if (weekShown) {
            assertEquals(Arrays.asList("400", "400"), Arrays.asList(text(root, R.id.tv_day_amount), text(root, R.id.tv_week_amount)));
        }
        // There is one bar per day of the month at index day - 1, so today's bar sums its two
        // expenses and early's bar holds the 1000.
        List<BarEntry> days = bars(home, R.id.verBarChart, 0);
        assertEquals(today.getActualMaximum(Calendar.DAY_OF_MONTH), days.size());
        assertEquals(400f, days.get(today.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0);
        assertEquals(1000f, days.get(early.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0);
        RecyclerView shares = root.findViewById(R.id.expenseRecyclerView);
        assertEquals(8, shares.getAdapter().getItemCount());
        View first = shares.getLayoutManager().findViewByPosition(0);
        // The first share row is category 5, Shopping, with 1000 of 1400, which is 71.4% and shows
        // as 71%.
        assertEquals("Shopping 1,000.0 71%", text(first, R.id.tv_expenseName) + " " + text(first, R.id.tv_amount) + " " + text(first, R.id.tvPercentage));

        root.findViewById(R.id.ll_income_summery).performClick();
        idle();
        assertEquals(String.valueOf(income), text(root, R.id.tv_month_amount));
        if (weekShown) {
            // The week shows 500 + 250 = 750 even when other lies in another month, because the
            // week total spans months while the month card does not.
            assertEquals(Arrays.asList("500", "750"), Arrays.asList(text(root, R.id.tv_day_amount), text(root, R.id.tv_week_amount)));
        }
        IBarDataSet incomeBars = ((BarChart) home.findViewById(R.id.verBarChart)).getBarData().getDataSets().get(0);
        assertEquals(ContextCompat.getColor(home, R.color.barLightIncome), incomeBars.getColor());
        assertEquals(500f, incomeBars.getEntries().get(today.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0);
        assertTrue(shares.getAdapter() instanceof AdapterIncomeSummeryList);
        first = shares.getLayoutManager().findViewByPosition(0);
        // All income is in category 1, Salary, so it takes 100%.
        assertEquals("Salary 100%", text(first, R.id.tv_expenseName) + " " + text(first, R.id.tvPercentage));

        root.findViewById(R.id.ll_expense_summery).performClick();
        idle();
        assertEquals("1,400", text(root, R.id.tv_month_amount));
        assertEquals(400f, bars(home, R.id.verBarChart, 0).get(today.get(Calendar.DAY_OF_MONTH) - 1).getY(), 0);

        chooseView(home, 1);
        // The yearly card shows "1400" without grouping, where the monthly cards show "1,400".
        assertEquals("1400", text(root, R.id.tv_yearly_expense));
        int month = 12 - today.get(Calendar.MONTH) - 1;  // the bars run from December down to January
        assertEquals(12, bars(home, R.id.horBarChart, 1).size());
        // Worked index: in March (MONTH 2) the bar is at 12 - 2 - 1 = 9, so January lands at 11
        // and December at 0.
        assertEquals(1400f, bars(home, R.id.horBarChart, 1).get(month).getY(), 0);
        assertEquals(income, bars(home, R.id.horBarChart, 0).get(month).getY(), 0);

        chooseView(home, 0);
        assertEquals("1,400", text(root, R.id.tv_expense));

        // The views are the summary screen's own children, so Back does not empty it.
        Fragment summary = home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        assertTrue(summary.getChildFragmentManager().findFragmentById(R.id.frame_layout_summery) instanceof MonthlySummeryFragment);
        home.onBackPressed();
        idle();
        assertEquals(1, ((ViewGroup) root).getChildCount());
    }

    /**
     * Under Locale.UK a Calendar starts the week on Monday, yet the fragment's private weekStart
     * fields must still hold the Sunday that a Locale.US calendar gives, the Sunday on or before
     * today.
     */
    @Test
    public void theWeekStartsOnTheSundayBeforeTodayInAMondayFirstLocale() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.UK);
        try {
            Home home = openHome(launchSplash());
            showScreen(home, R.id.navigation_summery);
            // findFragment returns the fragment whose view holds llParentSub; the reflective reads
            // below treat it as MonthlySummeryFragment.
            Fragment monthly = FragmentManager.findFragment(home.findViewById(R.id.llParentSub));
            Calendar sunday = Calendar.getInstance(Locale.US);
            sunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            // Calendar months are zero-based, so +1 gives the 1-12 month that the fields are
            // compared with.
            int[] expected = {sunday.get(Calendar.DAY_OF_MONTH), sunday.get(Calendar.MONTH) + 1, sunday.get(Calendar.YEAR)};
            int[] shown = new int[3];
            String[] fields = {"weekStartDay", "weekStartMonth", "weekStartYear"};
            for (int i = 0; i < 3; i++) {
                Field field = MonthlySummeryFragment.class.getDeclaredField(fields[i]);
                field.setAccessible(true);
                shown[i] = field.getInt(monthly);
            }
            assertArrayEquals(expected, shown);
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void earlierMonthShowsOnlyTheMonthCard() throws Exception {
        Calendar today = Calendar.getInstance(), lastYear = (Calendar) today.clone();
        lastYear.add(Calendar.YEAR, -1);
        Home home = openHome(launchSplash());
        DbHelper db = new DbHelper(home);
        db.mInsertTransaction(1, 5, 1, date(lastYear), 70.5, "");
        db.mInsertTransaction(1, 5, 1, date(today), 100.0, "");
        db.mInsertTransaction(2, 1, 1, date(lastYear), 40.0, "");
        // With keyYear set to last year before the summary opens, the screen shows that year's
        // same month, which holds only 70.5 of expense and 40 of income; today's 100 is left out.
        PreferenceUtils.putValue(home, "keyYear", String.valueOf(lastYear.get(Calendar.YEAR)));
        showScreen(home, R.id.navigation_summery);

        View root = home.findViewById(R.id.frame_layout_summery);
        assertEquals("70.5", text(root, R.id.tv_expense));
        // For a year other than the current one, the day and week cards are hidden.
        assertEquals(View.GONE, root.findViewById(R.id.llDay).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.llWeek).getVisibility());
        // The month card shows 70 while the header shows 70.5, so the card drops the fraction; the
        // yearly cards keep it.
        assertEquals("70", text(root, R.id.tv_month_amount));
        root.findViewById(R.id.ll_income_summery).performClick();
        idle();
        assertEquals("40", text(root, R.id.tv_month_amount));
        chooseView(home, 1);
        assertEquals("70.5 40", text(root, R.id.tv_yearly_expense) + " " + text(root, R.id.tv_yearly_income));
    }

    @Test
    public void summaryQueriesSumMonthWeekAcrossTwoMonthsAndToday() {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // The expense on 27 December falls before the week, and the rows on 10 January and 3
        // February count only in month and year sums.
        db.mInsertTransaction(1, 1, 1, "27/12/2025 Sat", 10.0, "");
        db.mInsertTransaction(1, 1, 1, "30/12/2025 Tue", 20.0, "");
        db.mInsertTransaction(2, 1, 1, "31/12/2025 Wed", 40.0, "");
        db.mInsertTransaction(1, 2, 1, "02/01/2026 Fri", 60.0, "");
        db.mInsertTransaction(2, 1, 1, "02/01/2026 Fri", 80.0, "");
        db.mInsertTransaction(1, 1, 1, "10/01/2026 Sat", 100.0, "");
        db.mInsertTransaction(1, 1, 1, "03/02/2026 Tue", 5.5, "");
        // The week from Sunday 28 December 2025 to Saturday 3 January 2026, as the fragment builds it.
        ArrayList<String> december = new ArrayList<>(Arrays.asList("'28'", "'29'", "'30'", "'31'"));
        ArrayList<String> january = new ArrayList<>(Arrays.asList("'01'", "'02'", "'03'"));
        // Arguments are the day (2 Jan 2026), the week's first month and year, its second month
        // and year, and the day lists; the result is month, week, day. Expense: January 60 + 100 =
        // 160, week 20 + 60 = 80, day 60.
        assertEquals(Arrays.asList("160", "80", "60"),
                Arrays.asList(db.getSummeryExpenseDetails(2, 1, 2026, 12, 2025, 1, 2026, december, january)));
        // Income: January 80, week 40 + 80 = 120, day 80.
        assertEquals(Arrays.asList("80", "120", "80"),
                Arrays.asList(db.getSummeryIncomeDetails(2, 1, 2026, 12, 2025, 1, 2026, december, january)));
        // Arguments are mode, month and year: January expense is 160, December income 40,
        // February's 5.5 shows cut to "5", and March, with no rows, gives "0".
        assertEquals(Arrays.asList("160", "40", "5", "0"), Arrays.asList(db.getSummeryMonthDetail(1, 1, 2026),
                db.getSummeryMonthDetail(2, 12, 2025), db.getSummeryMonthDetail(1, 2, 2026), db.getSummeryMonthDetail(1, 3, 2026)));
        // January category shares: 100 of 160 is 62.5% and gives 63, 60 of 160 is 37.5% and gives
        // 38, and the lone income category takes 100.
        assertEquals(Arrays.asList(63, 38, 100), Arrays.asList(db.getUpdateCategoryPercentage("01", "2026", 1, 1),
                db.getUpdateCategoryPercentage("01", "2026", 1, 2), db.getUpdateCategoryPercentage("01", "2026", 2, 1)));
        // Year sums come as expense then income: 60 + 100 + 5.5 = 165.5 and 80, with the December
        // 2025 rows left out; a year with no rows gives null for both, not "0".
        assertEquals(Arrays.asList("165.5", "80"), Arrays.asList(db.getYearlySummeryDetails("2026")));
        assertEquals(Arrays.asList(null, null), Arrays.asList(db.getYearlySummeryDetails("2024")));
    }
}
