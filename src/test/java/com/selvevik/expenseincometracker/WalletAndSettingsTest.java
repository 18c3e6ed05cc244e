/*
 * Robolectric tests that launch through Splash. One checks My Wallet's rows, total and pie slices
 * and drives transfers through the keypad sheet. Two open Settings from Home's menu and drive the
 * currency, theme and grid dialogs, checking the stored preferences. Helpers read the laid-out
 * wallet rows and the pie data, press views by id, and open a Settings card's AlertDialog.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.SummaryTest.date;
import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.launchSplash;
import static com.selvevik.expenseincometracker.UserActions.openHome;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.tap;
import static com.selvevik.expenseincometracker.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * My Wallet's accounts, pie chart, total and transfers, and the Settings pickers.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletAndSettingsTest {

    /**
     * Builds one string per laid-out row, the account name plus its balance when that view is
     * shown, such as "Cash $ 500.0"; the "Add New Category" row has no balance shown. Only
     * children currently on screen are read.
     */
    private static List<String> walletRows(Home home) {
        RecyclerView list = home.findViewById(R.id.recyclerView_my_wallet);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), balance = row.findViewById(R.id.tv_account_type_balance);
            rows.add(text(row, R.id.tv_account_type) + (balance.isShown() ? " " + text(row, R.id.tv_account_type_balance) : ""));
        }
        return rows;
    }

    /**
     * Reads the pie chart's data through its "data" field by reflection and returns each slice
     * value in order, which follows the row order Cash then Card.
     */
    private static List<Float> slices(Home home) {
        List<Float> values = new ArrayList<>();
        PieData data = ReflectionHelpers.getField(home.findViewById(R.id.pieChart), "data");
        for (PieEntry e : data.getDataSet().getEntries()) values.add(e.getY());
        return values;
    }

    private static void press(Dialog sheet, int... keys) {
        for (int key : keys) sheet.findViewById(key).performClick();
    }

    @Test
    public void walletShowsBalancesAndTransfersBetweenAccounts() throws Exception {
        Home home = openHome(launchSplash());
        DbHelper db = new DbHelper(home);
        // A 500 income to account 1, Cash, dated today, so it counts in the shown month.
        db.mInsertTransaction(2, 1, 1, date(Calendar.getInstance()), 500.0, "");
        showScreen(home, R.id.navigation_my_wallet);
        String cur = PreferenceUtils.getValue(home, "Currency");
        assertEquals(List.of("Cash " + cur + " 500.0", "Card " + cur + " 0.0", "Add New Category"), walletRows(home));
        assertEquals("500.0", text(home.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals(List.of(500f, 0f), slices(home).subList(0, 2));

        RecyclerView list = home.findViewById(R.id.recyclerView_my_wallet);
        tap(list, 1);  // the Card row: a transfer to Card, from Cash
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Cash > Card", text(sheet, R.id.tv_from_account_type) + " > "
                + text(sheet, R.id.tv_to_account_type));
        press(sheet, R.id.ll_no_zero, R.id.ivSave);  // an amount of 0 stores nothing
        assertFalse(sheet.isShowing());
        tap(list, 1);
        sheet = ShadowDialog.getLatestDialog();
        // A transfer of 200 moves Cash from 500 to 300 and Card from 0 to 200 while the total
        // stays 500; the month holds the income and this transfer, since the zero one stored
        // nothing.
        press(sheet, R.id.ll_no_two, R.id.ll_no_zero, R.id.ll_no_zero, R.id.ivSave);
        idle();
        assertEquals(List.of("Cash " + cur + " 300.0", "Card " + cur + " 200.0", "Add New Category"), walletRows(home));
        assertEquals("500.0", text(home.getWindow().getDecorView(), R.id.tvAmount));
        assertEquals(List.of(300f, 200f), slices(home).subList(0, 2));
        ArrayList<DataAccountType> accounts = db.getAccountType(db.getWritableDatabase());
        assertEquals(300.0, accounts.get(0).getmAccountBalance(), 1e-9);
        assertEquals(200.0, accounts.get(1).getmAccountBalance(), 1e-9);
        assertEquals(2, db.getAllTransaction(db.getWritableDatabase(), PreferenceUtils.getValue(home, "keyMonth"),
                PreferenceUtils.getValue(home, "keyYear")).size());

        // The Add New Category row starts AddNew with type "A".
        tap(list, 2);
        Intent addNew = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNew.class.getName(), addNew.getComponent().getClassName());
        assertEquals("A", addNew.getStringExtra("type"));
    }

    /**
     * Under Robolectric the menu click only records the started Intent, so Settings is built from
     * that Intent.
     */
    private static Settings openSettings(Home home) {
        shadowOf(home).clickMenuItem(R.id.action_settings);
        return Robolectric.buildActivity(Settings.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    /**
     * Clicks a Settings card and returns the AlertDialog it shows, after idle has let it lay out.
     */
    private static AlertDialog picker(Settings settings, int card) {
        settings.findViewById(card).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void currencyPickerFiltersStoresAndRestartsWithTheNewSymbol() throws Exception {
        Settings settings = openSettings(openHome(launchSplash()));
        AlertDialog dialog = picker(settings, R.id.cardCurrency);
        RecyclerView list = dialog.findViewById(R.id.recyclerView_country_currency);
        // Item count before filtering; the loop below waits up to 50 × 100 ms = 5 s for it to
        // change, and the test then expects exactly one match.
        int all = list.getAdapter().getItemCount();
        ((EditText) dialog.findViewById(R.id.et_search)).setText("Yen");
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() == all; i++) {
            Thread.sleep(100);  // the filter runs on its own thread
            idle();
        }
        assertEquals(1, list.getAdapter().getItemCount());
        idle();  // lays the filtered list out
        // Tapping the yen row fills the dialog's symbol and name; OK stores them under Currency
        // and CURRENCY_NAME and restarts at Splash.
        tap(list, 0);
        assertEquals("¥ Japanese yen", text(dialog, R.id.tv_currency_symbol) + " "
                + text(dialog, R.id.tv_country_name));
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("¥", PreferenceUtils.getValue(settings, "Currency"));
        assertEquals("Japanese yen", PreferenceUtils.getValue(settings, "CURRENCY_NAME"));
        assertEquals(Splash.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A new launch shows ¥ on both the wallet and the summary screens.
        Home home = openHome(launchSplash());
        showScreen(home, R.id.navigation_my_wallet);
        assertEquals("¥", text(home.getWindow().getDecorView(), R.id.tvCountryCurrency));
        showScreen(home, R.id.navigation_summery);
        assertEquals("¥", text(home.findViewById(R.id.frame_layout_summery), R.id.tv_eRs));
    }

    @Test
    public void themeAndGridPickersStoreTheirChoice() throws Exception {
        Settings settings = openSettings(openHome(launchSplash()));
        AlertDialog dialog = picker(settings, R.id.cardTheme);
        // Choosing dark clears IS_DEFAULT_THEME and recolours Settings at once, with darkBg behind
        // and darkBgLight on the cards.
        dialog.findViewById(R.id.rbDark).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertFalse(PreferenceUtils.getBoolean(settings, "IS_DEFAULT_THEME"));
        assertEquals(ContextCompat.getColor(settings, R.color.darkBg),
                ((ColorDrawable) settings.findViewById(R.id.llParent).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(settings, R.color.darkBgLight),
                ((CardView) settings.findViewById(R.id.cardGrid)).getCardBackgroundColor().getDefaultColor());

        // The grid picker stores SPAN_COUNT only on OK: choosing 3 then Dismiss keeps 4, and
        // choosing 3 then OK stores 3.
        dialog = picker(settings, R.id.cardGrid);
        dialog.findViewById(R.id.card3).performClick();
        press(dialog, AlertDialog.BUTTON_NEGATIVE);  // Dismiss keeps the stored count
        assertEquals(4, PreferenceUtils.getIntValue(settings, "SPAN_COUNT"));
        dialog = picker(settings, R.id.cardGrid);
        dialog.findViewById(R.id.card3).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(3, PreferenceUtils.getIntValue(settings, "SPAN_COUNT"));
        // Reopened after 3 was stored, the picker shows llDark3; choosing 4 with OK stores 4
        // again.
        dialog = picker(settings, R.id.cardGrid);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.llDark3).getVisibility());
        dialog.findViewById(R.id.card4).performClick();
        press(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(4, PreferenceUtils.getIntValue(settings, "SPAN_COUNT"));
    }
}
