/*
 * Robolectric tests of the keypad sheet. startHome seeds the preferences and builds Home directly.
 * Each test then opens the sheet by tapping a Home grid cell or a transaction row and drives its
 * pickers, date dialog and keys. It then reads back, through its own DbHelper, the stored
 * transactions and account balances. month and year come from today, so transactions() and the
 * seeded dates refer to the month that Home shows.
 */
package com.selvevik.expenseincometracker;

import static com.selvevik.expenseincometracker.UserActions.idle;
import static com.selvevik.expenseincometracker.UserActions.showScreen;
import static com.selvevik.expenseincometracker.UserActions.tap;
import static com.selvevik.expenseincometracker.UserActions.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selvevik.expenseincometracker.data.DbHelper;
import com.selvevik.expenseincometracker.fragment.HomeFragmentExpense;
import com.selvevik.expenseincometracker.fragment.HomeFragmentIncome;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.model.DataTransaction;
import com.selvevik.expenseincometracker.utilities.PreferenceUtils;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The keypad sheet as the user meets it: opened from Home's category grids to add an expense or an
 * income, and from the month's transactions to edit or delete one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp")
public class TransactionSheetTest {
    /**
     * KEYS and KEY_IDS are parallel: the character at index i of KEYS presses KEY_IDS[i], so 'x'
     * (index 13) is ll_multi, '=' (15) is ivEqual and '<' (16) is backspace. A character missing
     * from KEYS gives index -1 and fails with an out-of-bounds exception.
     */
    static final String KEYS = "0123456789.+-x/=<";
    static final int[] KEY_IDS = {R.id.ll_no_zero, R.id.ll_no_one, R.id.ll_no_two, R.id.ll_no_three,
            R.id.ll_no_four, R.id.ll_no_five, R.id.ll_no_six, R.id.ll_no_seven, R.id.ll_no_eight,
            R.id.ll_no_nine, R.id.ll_no_dot, R.id.ll_plus, R.id.ll_minus, R.id.ll_multi, R.id.ll_div,
            R.id.ivEqual, R.id.ll_backspace};
    /**
     * JUnit makes a fresh instance for each test, so every test gets its own helper and its own
     * Home.
     */
    final Context app = RuntimeEnvironment.getApplication();
    final DbHelper db = new DbHelper(app);
    String month, year;
    Home home;

    @Before
    public void startHome() {
        // The preferences that Splash seeds before it opens Home.
        Calendar now = Calendar.getInstance();
        // Zero-padded 1-based month, so March is "03", the form used by keyMonth and by the stored
        // date texts.
        month = String.format("%02d", now.get(Calendar.MONTH) + 1);
        year = String.valueOf(now.get(Calendar.YEAR));
        PreferenceUtils.putValue(app, "Currency", "$");
        PreferenceUtils.putValue(app, "SPAN_COUNT", 4);
        PreferenceUtils.putValue(app, "IS_DEFAULT_THEME", true);
        PreferenceUtils.putValue(app, "IS_EXPENSE", true);
        PreferenceUtils.putValue(app, "keyMonth", month);
        PreferenceUtils.putValue(app, "keyYear", year);
        // Home is built directly, without Splash and its thread wait.
        home = Robolectric.buildActivity(Home.class).setup().get();
        idle();
    }

    /** Presses the keypad keys, '<' being backspace, and returns the amount shown. */
    static String press(Dialog sheet, String keys) {
        for (char key : keys.toCharArray()) sheet.findViewById(KEY_IDS[KEYS.indexOf(key)]).performClick();
        return text(sheet, R.id.tv_amount);
    }

    static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Searches the child fragments of the fragment in frame_container for one of the given class
     * and returns its view; if none is attached, it throws an AssertionError naming the class.
     */
    View page(Class<? extends Fragment> page) {
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.frame_container)
                .getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView();
        }
        throw new AssertionError(page.getSimpleName());
    }

    RecyclerView grid(Class<? extends Fragment> page) {
        return page(page).findViewById(R.id.recyclerView);
    }

    /**
     * The first cell of the expense grid opens the sheet with category Health and account Cash, as
     * the first test checks.
     */
    Dialog openExpenseSheet() {
        tap(grid(HomeFragmentExpense.class), 0);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Reads account's balance from a fresh query; an unknown id fails with an AssertionError.
     */
    double balance(int account) {
        for (DataAccountType a : db.getAccountType(db.getWritableDatabase())) {
            if (a.getmAccountId() == account) return a.getmAccountBalance();
        }
        throw new AssertionError(account);
    }

    List<DataTransaction> transactions() {
        return db.getAllTransaction(db.getWritableDatabase(), month, year);
    }

    @Test
    public void addsAnExpenseAndAnIncomeFromTheHomeGrids() {
        Dialog sheet = openExpenseSheet();
        assertTrue(sheet.isShowing());
        assertEquals("Health", text(sheet, R.id.tv_to_account_type));
        assertEquals("Cash", text(sheet, R.id.tv_from_account_type));

        // The category picker dims unselected rows to 0.4; binding the dimmed holder to position
        // 0, the selected Health, checks that a recycled row gets full alpha back.
        sheet.findViewById(R.id.llTo).performClick();
        idle();
        RecyclerView picker = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_trans);
        RecyclerView.ViewHolder row = picker.findViewHolderForAdapterPosition(1);
        assertEquals(0.4f, row.itemView.findViewById(R.id.llHolder).getAlpha(), 0);
        picker.getAdapter().bindViewHolder(row, 0);  // the dimmed row recycled for the selected category
        assertEquals(1f, row.itemView.findViewById(R.id.llHolder).getAlpha(), 0);
        // Picker position 7 is Fuel and is stored as category 8, and account picker position 1 is
        // Card, stored as account 2, as the saved row shows.
        tap(picker, 7);
        assertEquals("Fuel", text(sheet, R.id.tv_to_account_type));
        sheet.findViewById(R.id.llFrom).performClick();
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_trans), 1);
        assertEquals("Card", text(sheet, R.id.tv_from_account_type));
        sheet.findViewById(R.id.llNotes).performClick();
        MaterialDialog note = (MaterialDialog) ShadowDialog.getLatestDialog();
        note.getInputEditText().setText("lunch");
        note.getActionButton(DialogAction.POSITIVE).performClick();
        sheet.findViewById(R.id.llDate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picks day 5 of the shown month, and the sheet then shows the day as "05".
        date.updateDate(Integer.parseInt(year), Integer.parseInt(month) - 1, 5);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("05", text(sheet, R.id.tvDate));

        assertEquals("12.5", press(sheet, "12.5"));
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
        assertFalse(sheet.isShowing());
        DataTransaction saved = transactions().get(0);
        assertEquals(1, saved.getiModeId());
        assertEquals(8, saved.getiExpenseId());
        assertEquals(2, saved.getiAccountId());
        assertEquals(12.5, saved.getdAmount(), 0);
        assertEquals("lunch", saved.getsRemarks());
        assertTrue(saved.getdDateTime().startsWith("05/" + month + "/" + year + " "));
        // Card starts at 0, so the 12.5 expense leaves it at -12.5, and the expense page total
        // shows "12.5".
        assertEquals(-12.5, balance(2), 1e-6);
        assertEquals("12.5", text(page(HomeFragmentExpense.class), R.id.tvExpense));

        showScreen(home, R.id.navigation_income);
        // The income grid's first cell opens the sheet from Salary to Cash; saving 100 raises Cash
        // to 100 and leaves two rows this month.
        tap(grid(HomeFragmentIncome.class), 0);
        sheet = ShadowDialog.getLatestDialog();
        assertEquals("Salary", text(sheet, R.id.tv_from_account_type));
        assertEquals("Cash", text(sheet, R.id.tv_to_account_type));
        assertEquals("100", press(sheet, "100"));
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
        assertEquals(2, transactions().size());
        assertEquals(100.0, balance(1), 1e-6);
        assertEquals("100.0", text(page(HomeFragmentIncome.class), R.id.tvIncome));
    }

    @Test
    public void keypadCalculatesWithOrderOfOperations() {
        Dialog sheet = openExpenseSheet();
        // 'x' shows as '×'; while an expression is pending, Equal shows and Save is hidden, and
        // '=' swaps them back.
        assertEquals("12+3×2", press(sheet, "12+3x2"));
        assertTrue(shown(sheet, R.id.ivEqual));
        assertFalse(shown(sheet, R.id.ivSave));
        // Multiplication binds first: 12 + 3 × 2 = 18, not (12 + 3) × 2 = 30.
        assertEquals("18", press(sheet, "="));
        assertTrue(shown(sheet, R.id.ivSave));
        assertFalse(shown(sheet, R.id.ivEqual));
        // Twelve backspaces clear any amount of at most 12 characters back to "0".
        String clear = "<<<<<<<<<<<<";
        assertEquals("2.5", press(sheet, clear + "10/4="));
        // Operators of the same rank work left to right: 8 - 3 - 2 = 3, and 8 / 4 × 2 = 4, not 8 /
        // 8 = 1.
        assertEquals("3", press(sheet, clear + "8-3-2="));
        assertEquals("4", press(sheet, clear + "8/4x2="));
        assertEquals("4", press(sheet, clear + "1.5+2.5="));
        // 1 / 3 shows ten decimal places.
        assertEquals("0.3333333333", press(sheet, clear + "1/3="));
        // A second dot in one operand is ignored, "+" on an empty amount keeps the 0 in front, a
        // new operator replaces a trailing one, and "=" after a trailing operator gives "0".
        assertEquals("1.23", press(sheet, clear + "1.2.3"));
        assertEquals("0+", press(sheet, clear + "+"));
        assertEquals("5×", press(sheet, clear + "5+x"));
        assertEquals("0", press(sheet, "="));
        // Backspacing over the trailing operator leaves a plain number, so Save shows again.
        assertEquals("12", press(sheet, "12+<"));
        assertTrue(shown(sheet, R.id.ivSave));
        // The amount keeps at most 12 characters, so the 13th digit is dropped.
        assertEquals("123456789012", press(sheet, clear + "1234567890123"));
        // A new operator replaces only the trailing one; a dot after a lone minus; an operand that
        // is only a dot and a division by zero reset to "0".
        assertEquals("5-3+", press(sheet, clear + "5-3-+"));
        assertEquals("-.", press(sheet, clear + "-."));
        assertEquals("0", press(sheet, clear + "5+.="));
        assertEquals("0", press(sheet, clear + "5/0="));
    }

    @Test
    public void saveRefusesANegativeAmountAndClosesOnZero() {
        // A negative result is refused with minus_error_msg and the sheet stays open; an amount of
        // 0 closes it, stores nothing and leaves Cash at 0.
        Dialog sheet = openExpenseSheet();
        assertEquals("-5", press(sheet, "-5="));
        sheet.findViewById(R.id.ivSave).performClick();
        assertEquals(app.getString(R.string.minus_error_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isShowing());
        assertEquals("0", press(sheet, "<<"));
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertTrue(transactions().isEmpty());
        assertEquals(0, balance(1), 1e-6);
    }

    @Test
    public void editsAndDeletesTransactionsOfTheMonth() {
        // Seeds a 40 expense from Cash and a 100 income to Card on the 5th, plus a 5 expense on
        // the 3rd; inserting through DbHelper moves the balances too, Cash to -45 and Card to 100.
        String day5 = "05/" + month + "/" + year + " Mon";
        db.mInsertTransaction(1, 1, 1, day5, 40.0, "food");
        db.mInsertTransaction(2, 1, 2, day5, 100.0, "pay");
        db.mInsertTransaction(1, 2, 1, "03/" + month + "/" + year + " Sat", 5.0, "");
        showScreen(home, R.id.navigation_transactions);
        RecyclerView list = home.findViewById(R.id.rv_transaction);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows come newest day first, and the day header shows only on the first row of each day,
        // so row 1, which shares the 5th with row 0, hides it.
        int[] headers = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(headers[i], list.getLayoutManager().findViewByPosition(i)
                    .findViewById(R.id.llDayTransaction).getVisibility());
        }

        // Row 1 is the 40 expense; the sheet opens showing the change panel, and the keypad stays
        // hidden until the edit icon is pressed.
        tap(list, 1);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(shown(sheet, R.id.ll_change_transaction));
        assertFalse(shown(sheet, R.id.ll_keyboard));
        assertEquals(day5, text(sheet, R.id.tvUpdateViewDate));
        assertEquals("05", text(sheet, R.id.tvDate));
        assertEquals("food", text(sheet, R.id.tv_notes));
        sheet.findViewById(R.id.iv_edit_transaction).performClick();
        assertTrue(shown(sheet, R.id.ll_keyboard));
        // Four backspaces clear the old amount before 25 is typed; saving keeps the date and moves
        // Cash from -45 to -25 - 5 = -30.
        assertEquals("25", press(sheet, "<<<<25"));
        sheet.findViewById(R.id.ivSave).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals(25.0, transactions().get(1).getdAmount(), 0);
        assertEquals(day5, transactions().get(1).getdDateTime());
        assertEquals(-30.0, balance(1), 1e-6);
        assertEquals("- $ 25.0", text(list.getLayoutManager().findViewByPosition(1), R.id.tv_transaction_amount));

        // Row 0 is the 100 income to Card; deleting it drops the list to two rows and returns Card
        // to 0.
        tap(list, 0);
        sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.iv_delete_transaction).performClick();
        idle();
        assertFalse(sheet.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0.0, balance(2), 1e-6);
    }
}
