/*
 * Robolectric tests for the expense and income home pages, the wallet, and the add, edit and
 * delete flows, checked both on screen and in DbHelper's tables. home() seeds the preferences as
 * Splash does and opens Home. page() finds the expense or income page among homeFragment's child
 * fragments. names() and slices() read a grid's labels and the pie's entries. pickIcon and
 * pickColor drive AddNew's pickers. Each test inserts transactions with mInsertTransaction, opens
 * Home, then checks grids, totals, pie slices, the Intents started and the stored rows. Rows dated
 * in the current month count toward the totals; rows dated in 2001 do not.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.longPress;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.tap;
import static com.selvevik.expenseincometracker.UserActions.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.fragment.HomeFragmentExpense;
import com.selvevik.expenseincometracker.fragment.HomeFragmentIncome;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.utilities.GetBitmapFromAssets;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Expense and Income home pages (grid, totals, pie), adding a category or an account through
 * AddNew, and editing or deleting them from the long-press sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    /**
     * Calendar.MONTH is zero-based, so adding 1 and padding to two digits gives the "03" form that
     * keyMonth holds.
     */
    static final String MONTH = String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1);
    static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    /**
     * Day 05 of the current month, in dd/MM/yyyy form, so rows with this date fall in the month
     * Home shows.
     */
    static final String DATE = "05/" + MONTH + "/" + YEAR;

    /** Seeds the preferences as Splash does and opens Home on its Expense page. */
    static ActivityController<Home> home() {
        // "$" is the currency text the asserts expect next to amounts.
        for (String[] kv : new String[][]{{"Currency", "$"}, {"keyMonth", MONTH}, {"keyYear", YEAR}}) {
            PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), kv[0], kv[1]);
        }
        // Seeded only when absent, so a test that stores SPAN_COUNT before calling home() keeps
        // its value.
        if (!PreferenceUtils.isContains(RuntimeEnvironment.getApplication(), "SPAN_COUNT")) {
            PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "SPAN_COUNT", 4);
        }
        // setup() takes Home through create, start and resume.
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        // Home commits its fragments without waiting, so the main loop must run before the pages
        // exist.
        idle();
        return controller;
    }

    static DbHelper db() {
        // A new helper on each call, all on the same application database.
        return new DbHelper(RuntimeEnvironment.getApplication());
    }

    static View page(Home home, Class<?> type) {
        // The first child fragment of the requested class wins. If none is found, an
        // AssertionError naming the class is thrown.
        for (Fragment f : home.homeFragment.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError(type);
    }

    static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        // findViewHolderForAdapterPosition is null for an item that is not laid out, so this needs
        // every tile on screen.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // The last tile, used for adding, has an empty name, which is why the expected lists
            // end with "".
            names.add(text(grid.findViewHolderForAdapterPosition(i).itemView, R.id.tvName));
        }
        return names;
    }

    /** Opens AddNew's icon picker, taps icon i and returns the bytes of that asset. */
    static byte[] pickIcon(AddNew add, int i) throws Exception {
        ((View) add.findViewById(R.id.ivIcon).getParent()).performClick();
        // Runs the main loop so the picker dialog is created.
        idle();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Taps icon i, which should pick it and close the picker.
        picker.getRecyclerView().findViewHolderForAdapterPosition(i).itemView.performClick();
        assertFalse(picker.isShowing());
        // The expected bytes are read from the i-th name in assets/expense, so this matches only
        // if the picker lists icons in that order.
        return new GetBitmapFromAssets().getBitmapFromAssetsExpense(add.getAssets().list("expense")[i], add);
    }

    /** Opens the colour chooser and hands AddNew the colour as the chooser does. */
    static void pickColor(AddNew add, int color) {
        ((View) add.findViewById(R.id.ivColor).getParent()).performClick();
        idle();
        // Calls AddNew's colour callback directly with the chooser fragment, as a tap on a swatch
        // would.
        for (Fragment f : add.getSupportFragmentManager().getFragments()) {
            if (f instanceof ColorChooserDialog) add.onColorSelection((ColorChooserDialog) f, color);
        }
    }

    static String edited(Intent intent) {
        // Joins type, name and id, for example "EEC Health 1"; an absent typeId reads as 0.
        return intent.getStringExtra("type") + " " + intent.getStringExtra("Name") + " " + intent.getIntExtra("typeId", 0);
    }

    static List<String> slices(View page) {
        // The pie chart's data is read from its "data" field by reflection.
        PieDataSet set = ((PieData) ReflectionHelpers.getField(page.findViewById(R.id.pieChart), "data")).getDataSet();
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < set.getEntries().size(); i++) {
            // Masking drops the alpha byte: 0xFFF44336 with a value of 20.0 gives "20.0 #F44336".
            slices.add(set.getEntries().get(i).getY() + String.format(" #%06X", 0xFFFFFF & set.getColors().get(i)));
        }
        return slices;
    }

    @Test
    public void homePagesShowTheMonthsTotalsAndPie() {
        // Stored before home(), whose SPAN_COUNT check then leaves 3 in place.
        PreferenceUtils.putValue(RuntimeEnvironment.getApplication(), "SPAN_COUNT", 3); // Settings' grid picker
        DbHelper db = db();
        db.mInsertTransaction(1, 1, 1, DATE, 12.5, "");
        // This row differs from the one above only in its third argument, yet both count toward
        // Health: 12.5 + 7.5 = 20.0.
        db.mInsertTransaction(1, 1, 2, DATE, 7.5, "");
        db.mInsertTransaction(1, 8, 1, DATE, 1230.0, "");
        // Dated in 2001, so Fuel shows 1,230.0 and not 1,329.0.
        db.mInsertTransaction(1, 8, 1, "05/" + MONTH + "/2001", 99.0, "");
        db.mInsertTransaction(2, 1, 1, DATE, 2000.0, "");

        Home home = home().get();
        View expense = page(home, HomeFragmentExpense.class), income = page(home, HomeFragmentIncome.class);
        RecyclerView grid = expense.findViewById(R.id.recyclerView);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // Eight categories plus the empty add tile make nine tiles.
        assertEquals(Arrays.asList("Health", "Medical", "Transport", "Restaurant", "Shopping", "Leisure", "Gift",
                "Fuel", ""), names(grid));
        View health = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("20.0 $", text(health, R.id.tvAmount) + " " + text(health, R.id.tvRs));
        assertEquals("0.0", text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.tvAmount));
        // Amounts are shown with a grouping separator: 1230.0 becomes "1,230.0".
        assertEquals("1,230.0", text(grid.findViewHolderForAdapterPosition(7).itemView, R.id.tvAmount));
        RecyclerView incomeGrid = income.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Salary", ""), names(incomeGrid));
        assertEquals("2,000.0", text(incomeGrid.findViewHolderForAdapterPosition(0).itemView, R.id.tvAmount));
        for (View page : new View[]{expense, income}) {
            // Both pages show both month totals: expenses 20.0 + 1230.0 = 1,250.0, income 2,000.0.
            assertEquals("$ 1,250.0", text(page, R.id.tvCountryCurrencyExpense) + " " + text(page, R.id.tvExpense));
            assertEquals("$ 2,000.0", text(page, R.id.tvCountryCurrencyIncome) + " " + text(page, R.id.tvIncome));
        }
        // Only categories with a nonzero amount get a slice, so Medical to Gift, all at 0.0, are
        // absent.
        assertEquals(Arrays.asList("20.0 #F44336", "1230.0 #FF9800"), slices(expense));
        assertEquals(Arrays.asList("2000.0 #673AB7"), slices(income));
    }

    @Test
    public void emptyMonthShowsZeroTotalsAndPlaceholderRing() {
        // The only row is dated in 2001, so the current month has no transactions.
        db().mInsertTransaction(1, 1, 1, "05/" + MONTH + "/2001", 99.0, "");
        Home home = home().get();
        for (Class<?> type : new Class<?>[]{HomeFragmentExpense.class, HomeFragmentIncome.class}) {
            View page = page(home, type);
            // No test here stored SPAN_COUNT first, so home() seeds it with 4.
            assertEquals(4, ((GridLayoutManager) ((RecyclerView) page.findViewById(R.id.recyclerView))
                    .getLayoutManager()).getSpanCount());
            assertEquals("0.0 0.0", text(page, R.id.tvExpense) + " " + text(page, R.id.tvIncome));
            assertEquals(1, slices(page).size());
            // With no totals, the pie shows a single slice of 100.0 in place of an empty chart.
            assertTrue(slices(page).get(0).startsWith("100.0"));
        }
    }

    @Test
    public void addNewTileAddsExpenseInTheShownColourAndPickedIcon() throws Exception {
        ActivityController<Home> controller = home();
        Home home = controller.get();
        RecyclerView grid = page(home, HomeFragmentExpense.class).findViewById(R.id.recyclerView);
        // Position 8 is the add tile, after the eight categories.
        tap(grid, 8);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(AddNew.class.getName(), intent.getComponent().getClassName());
        assertEquals("E", intent.getStringExtra("type"));
        AddNew add = Robolectric.buildActivity(AddNew.class, intent).setup().get();

        // Saving with an empty title shows a toast, keeps AddNew open and leaves the count at 9.
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Please enter title!", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(9, db().getAllExpenseType(db().getReadableDatabase(), MONTH, YEAR).size());

        ((EditText) add.findViewById(R.id.etLabel)).setText("Books");
        // Picks icon 2 and keeps its asset bytes for the compare below.
        byte[] icon = pickIcon(add, 2);
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        DataExpenseType books = db().getAllExpenseType(db().getReadableDatabase(), MONTH, YEAR).get(8);
        assertEquals("Books", books.getExpense());
        // No colour was picked, so this checks the colour saved when the chooser is never opened.
        assertEquals(0x449F26, books.getExpenseColor());
        assertArrayEquals(icon, books.getExpenseIcon());

        // Pausing and resuming Home, as on a return from AddNew, must reload the grid, so Books
        // appears at 8 and the add tile moves to 9.
        controller.pause().resume();
        idle();
        assertEquals("Books", names(grid).get(8));
        assertEquals("", names(grid).get(9));
    }

    @Test
    public void incomeTileAndWalletRowAddAnIncomeAndAnAccount() throws Exception {
        Home home = home().get();
        // Position 1 on the income grid is its add tile, after Salary.
        tap(page(home, HomeFragmentIncome.class).findViewById(R.id.recyclerView), 1);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals("I", intent.getStringExtra("type"));
        AddNew add = Robolectric.buildActivity(AddNew.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etLabel)).setText("Bonus");
        pickColor(add, 0xFF2196F3);
        shadowOf(add).clickMenuItem(R.id.action_save);
        DataIncomeType bonus = db().getAllIncomeType(db().getReadableDatabase(), MONTH, YEAR).get(1);
        assertEquals("Bonus", bonus.getIncome());
        // The picked ARGB value, alpha included, is stored unchanged.
        assertEquals(0xFF2196F3, bonus.getIncomeColor());

        showScreen(home, R.id.navigation_my_wallet);
        // Row 2 is the wallet's add row, which opens AddNew with type "A".
        tap(home.findViewById(R.id.recyclerView_my_wallet), 2);
        intent = shadowOf(home).getNextStartedActivity();
        assertEquals("A", intent.getStringExtra("type"));
        add = Robolectric.buildActivity(AddNew.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etLabel)).setText("Bank");
        shadowOf(add).clickMenuItem(R.id.action_save);
        DataAccountType bank = db().getAccountType(db().getReadableDatabase()).get(2);
        assertEquals("Bank", bank.getmAccountName());
        // With nothing picked, an account gets colour 0x449F26 and the icon
        // h_insert_emoticon_white_48dp.png.
        assertEquals(0x449F26, bank.getmAccountColor());
        assertArrayEquals(new GetBitmapFromAssets().getBitmapFromAssetsExpense("h_insert_emoticon_white_48dp.png",
                add), bank.getmAccountIcon());
    }

    @Test
    public void longPressEditsACategoryWithThePickedIcon() throws Exception {
        db().mInsertTransaction(1, 1, 1, DATE, 40.0, "");
        // Health 40.0 of 160.0 in total gives the 25% shown on the sheet.
        db().mInsertTransaction(1, 2, 1, DATE, 120.0, "");
        Home home = home().get();
        RecyclerView grid = page(home, HomeFragmentExpense.class).findViewById(R.id.recyclerView);
        longPress(grid, 8);
        // A long press on the add tile opens no sheet.
        assertNull(ShadowDialog.getLatestDialog());
        longPress(grid, 0);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("Expense Health 40.0 25%", text(sheet, R.id.tv_category) + " " + text(sheet, R.id.tvName) + " "
                + text(sheet, R.id.tvAmount) + " " + text(sheet, R.id.tvPercentage));
        sheet.findViewById(R.id.iv_edit_category).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An expense edit starts AddNew with type "EEC", the current name and typeId 1.
        assertEquals("EEC Health 1", edited(intent));
        AddNew edit = Robolectric.buildActivity(AddNew.class, intent).setup().get();
        EditText label = edit.findViewById(R.id.etLabel);
        // The edit form opens with the current name filled in.
        assertEquals("Health", label.getText().toString());
        label.setText("Doctor");
        byte[] icon = pickIcon(edit, 0);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        // Saving an edit starts Home again.
        assertEquals(Home.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        DataExpenseType doctor = db().getAllExpenseType(db().getReadableDatabase(), MONTH, YEAR).get(0);
        // The rename keeps the category's transactions, so the 40.0 stays with it.
        assertEquals("Doctor 40.0", doctor.getExpense() + " " + doctor.getAmount());
        // No colour was picked, so the stored colour is unchanged.
        assertEquals(0xF44336, doctor.getExpenseColor());
        assertArrayEquals(icon, doctor.getExpenseIcon());

        longPress(page(home, HomeFragmentIncome.class).findViewById(R.id.recyclerView), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_edit_category).performClick();
        intent = shadowOf(home).getNextStartedActivity();
        // The income sheet's edit starts AddNew with type "EIC".
        assertEquals("EIC Salary 1", edited(intent));
    }

    @Test
    public void deleteRemovesTheCategoryAndItsTransactions() {
        db().mInsertTransaction(1, 1, 1, DATE, 20.0, "");
        db().mInsertTransaction(1, 8, 1, DATE, 30.0, "");
        db().mInsertTransaction(2, 1, 1, DATE, 500.0, "");
        Home home = home().get();
        View expense = page(home, HomeFragmentExpense.class), income = page(home, HomeFragmentIncome.class);
        RecyclerView grid = expense.findViewById(R.id.recyclerView);
        // The first pass answers No and must leave Fuel in place; the second answers Yes and
        // deletes it.
        for (int answer : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            // Position 7 is Fuel.
            longPress(grid, 7);
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete_category).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
            idle();
        }
        assertEquals(Arrays.asList("Health", "Medical", "Transport", "Restaurant", "Shopping", "Leisure", "Gift", ""),
                names(grid));
        // Fuel's 30.0 goes with it, leaving the expense total at Health's 20.0.
        assertEquals("20.0", text(expense, R.id.tvExpense));
        assertEquals(Arrays.asList("20.0 #F44336"), slices(expense));
        longPress(income.findViewById(R.id.recyclerView), 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_delete_category).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList(""), names(income.findViewById(R.id.recyclerView)));
        // Deleting Salary also removes its 500.0 from the income total.
        assertEquals("0.0", text(income, R.id.tvIncome));
        // Of the three rows inserted, only Health's 20.0 remains.
        assertEquals(1, db().getAllTransaction(db().getReadableDatabase(), MONTH, YEAR).size());
    }

    @Test
    public void longPressOnAWalletAccountEditsIt() throws Exception {
        db().mInsertTransaction(2, 1, 1, DATE, 500.0, "");
        Home home = home().get();
        showScreen(home, R.id.navigation_my_wallet);
        longPress(home.findViewById(R.id.recyclerView_my_wallet), 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The account sheet hides its delete row, so accounts can only be edited.
        assertEquals(View.GONE, sheet.findViewById(R.id.llDelete).getVisibility());
        sheet.findViewById(R.id.iv_edit_category).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        // An account edit uses type "EAC"; the first account is Cash with id 1.
        assertEquals("EAC Cash 1", edited(intent));
        AddNew edit = Robolectric.buildActivity(AddNew.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.etLabel)).setText("Purse");
        pickColor(edit, 0xFF009688);
        byte[] icon = pickIcon(edit, 3);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());
        // Unlike a category edit, saving an account only closes AddNew and starts nothing.
        assertNull(shadowOf(edit).getNextStartedActivity());
        DataAccountType purse = db().getAccountType(db().getReadableDatabase()).get(0);
        // The 500.0 balance from the income row stays with the renamed account.
        assertEquals("Purse 500.0", purse.getmAccountName() + " " + purse.getmAccountBalance());
        assertEquals(0xFF009688, purse.getmAccountColor());
        assertArrayEquals(icon, purse.getmAccountIcon());
    }
}
