/*
 * Robolectric tests for the month and year picker opened from the date action on Home's Expense
 * page, Transactions and Summary. Picking a month writes keyMonth and keyYear. The screen then
 * reloads its totals or list in its existing views and updates the toolbar subtitle. One inserted
 * transaction in March 2027 gives the checks a visible difference between months.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.LaunchAndHomeTest.app;
import static com.selvevik.expenseincometracker.LaunchAndHomeTest.page;
import static com.selvevik.expenseincometracker.LaunchAndHomeTest.subtitle;
import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.launchSplash;
import static com.selvevik.expenseincometracker.UserActions.openHome;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.tap;
import static com.selvevik.expenseincometracker.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The date action on Home's Expense page, Transactions and Summary: the month and year picker.
 */
@RunWith(RobolectricTestRunner.class)
public class MonthYearPickerTest {

    /**
     * Opens the picker through the date menu action and runs pending main-thread work, then
     * returns the most recent dialog. Fails at once if that dialog is not showing.
     */
    static Dialog openPicker(Home home) {
        shadowOf(home).clickMenuItem(R.id.action_date);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void pickingMonthAndYearStoresThemAndReloadsEachScreen() throws Exception {
        Intent next = launchSplash();
        PreferenceUtils.putValue(app(), "keyMonth", "12");
        PreferenceUtils.putValue(app(), "keyYear", "2026");
        // One transaction of 12.5 dated 15 March 2027, inserted before Home opens. While December
        // 2026 is selected, it falls outside the month and the total reads "0.0".
        new DbHelper(app()).mInsertTransaction(1, 1, 1, "15/03/2027 Monday", 12.5, "Lunch");
        Home home = openHome(next);
        View expensePage = page(home, 0).getView();
        assertEquals("0.0", text(expensePage, R.id.tvExpense));

        // Home's Expense page: one year on (> > <), then March.
        Dialog dialog = openPicker(home);
        // The year label starts at the stored year.
        assertEquals("2026", text(dialog, R.id.tvYear));
        // Forward, forward, back: 2026 + 1 + 1 − 1 gives 2027.
        dialog.findViewById(R.id.tvNextYear).performClick();
        dialog.findViewById(R.id.tvNextYear).performClick();
        dialog.findViewById(R.id.tvPreviousYear).performClick();
        assertEquals("2027", text(dialog, R.id.tvYear));
        // Month positions start at zero, so 2 is March. Tapping a month closes the dialog and
        // stores "03" and "2027".
        tap(dialog.findViewById(R.id.rvMonths), 2);
        assertFalse(dialog.isShowing());
        assertEquals("03", PreferenceUtils.getValue(app(), "keyMonth"));
        assertEquals("2027", PreferenceUtils.getValue(app(), "keyYear"));
        assertEquals("March 2027", subtitle(home).toString());
        // The same view read before now shows 12.5, so the page reloaded in place instead of being
        // replaced.
        assertEquals("12.5", text(expensePage, R.id.tvExpense));

        // Transactions: March 2027 lists the transaction; January 2027 has none.
        showScreen(home, R.id.navigation_transactions);
        View transactions = LaunchAndHomeTest.shown(home).getView();
        // March 2027 holds exactly the one inserted transaction.
        assertEquals(1, ((RecyclerView) transactions.findViewById(R.id.rv_transaction)).getAdapter().getItemCount());
        assertEquals(View.GONE, transactions.findViewById(R.id.emptyView).getVisibility());
        // Position 0 is January, a month with no transactions, so the empty view appears.
        tap(openPicker(home).findViewById(R.id.rvMonths), 0);
        assertEquals("01", PreferenceUtils.getValue(app(), "keyMonth"));
        assertEquals("January 2027", subtitle(home).toString());
        assertEquals(View.VISIBLE, transactions.findViewById(R.id.emptyView).getVisibility());

        // Summary: leaving with Dismiss (after moving the year) changes nothing; picking March shows its total.
        showScreen(home, R.id.navigation_summery);
        View summary = LaunchAndHomeTest.shown(home).getView();
        // Summary formats a zero total as "0", where Home's page shows "0.0".
        assertEquals("0", text(summary, R.id.tv_expense));
        dialog = openPicker(home);
        // Moves the picker to 2028, then leaves with the positive button. Neither the stored year
        // nor the subtitle changes.
        dialog.findViewById(R.id.tvNextYear).performClick();
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("01", PreferenceUtils.getValue(app(), "keyMonth"));
        assertEquals("2027", PreferenceUtils.getValue(app(), "keyYear"));
        assertEquals("January 2027", subtitle(home).toString());
        // Picking March again brings the 12.5 total back into Summary's existing view.
        tap(openPicker(home).findViewById(R.id.rvMonths), 2);
        assertEquals("March 2027", subtitle(home).toString());
        assertEquals("12.5", text(summary, R.id.tv_expense));
    }
}
