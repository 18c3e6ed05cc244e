/*
 * Builds a version 4 database file by hand, then opens it through DbHelper to check the upgrade to
 * version 5. The old database file must be written and closed before DbHelper first opens it, so
 * the upgrade runs on that open. The upgrade gives category rows an index and fills the currency
 * list, including when the category tables are empty.
 */
package com.selvevik.expenseincometracker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A version 4 database (no rollNo columns, no CURRENCY table) opens upgraded.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Creates the version 4 database with the given category inserts. */
    private void oldDatabase(String... inserts) {
        // The databases directory may not exist yet, and openOrCreateDatabase needs it.
        context.getDatabasePath("MyExpenseDB.db").getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MyExpenseDB.db"), null);
        db.execSQL("CREATE TABLE EXPENSE_TYPE (expenseId INTEGER PRIMARY KEY AUTOINCREMENT, expense TEXT, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE INCOME_TYPE (incomeId INTEGER PRIMARY KEY AUTOINCREMENT, income TEXT, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE EXPENSE_MODE_TYPE (modeId INTEGER PRIMARY KEY AUTOINCREMENT, modeName TEXT)");
        db.execSQL("CREATE TABLE ACCOUNT (accountId INTEGER PRIMARY KEY AUTOINCREMENT, accountName TEXT, balance REAL, color INTEGER, icon BLOB)");
        db.execSQL("CREATE TABLE EXPENSE_TRANSACTIONS (transId INTEGER PRIMARY KEY AUTOINCREMENT, modeId INTEGER, expenseId INTEGER,"
                + " incomeId INTEGER, accountId INTEGER, fromAccount INTEGER, toAccount INTEGER, dateTime TEXT, amount REAL, remarks TEXT, isSync INTEGER)");
        for (String insert : inserts) db.execSQL(insert);
        // Version 4 and close let DbHelper see an older version and run its upgrade on first open.
        db.setVersion(4);
        db.close();
    }

    @Test
    public void categoriesKeepTheirOrderAndCurrenciesAreLoaded() {
        // Ids are inserted out of order. Expected indexes follow ascending old ids: expenses 3, 5,
        // 9 become Rent 0, Food 1, Books 2, and incomes 2, 4 become Salary 0, Bonus 1.
        oldDatabase("INSERT INTO EXPENSE_TYPE (expenseId, expense, color) VALUES (9, 'Books', 1), (3, 'Rent', 2), (5, 'Food', 3)",
                "INSERT INTO INCOME_TYPE (incomeId, income, color) VALUES (4, 'Bonus', 4), (2, 'Salary', 5)");
        DbHelper helper = new DbHelper(context);
        // This first open runs the upgrade.
        SQLiteDatabase db = helper.getWritableDatabase();
        assertEquals(5, db.getVersion());
        List<String> expenses = new ArrayList<>(), incomes = new ArrayList<>();
        for (DataExpenseType e : helper.getExpenseType(db)) expenses.add(e.getExpense() + " " + e.getIndex());
        for (DataIncomeType e : helper.getIncomeType(db)) incomes.add(e.getIncome() + " " + e.getIndex());
        assertEquals(List.of("Rent 0", "Food 1", "Books 2"), expenses);
        assertEquals(List.of("Salary 0", "Bonus 1"), incomes);
        // Currencies exist after the upgrade, with "AED" first.
        assertFalse(helper.getAllCountryCurrency().isEmpty());
        assertEquals("AED", helper.getAllCountryCurrency().get(0).getCurrencyName());
    }

    @Test
    public void emptyCategoryTablesStillUpgrade() {
        // With no category rows, the upgrade still has to add the currencies.
        oldDatabase();
        DbHelper helper = new DbHelper(context);
        assertFalse(helper.getAllCountryCurrency().isEmpty());
        // The first income added after upgrading empty tables gets index 1, as the assertion
        // expects.
        helper.mAddNewIncome("Gift", 1, "a_pentagon_white_48dp.png");
        assertEquals(1, (int) helper.getIncomeType(helper.getWritableDatabase()).get(0).getIndex());
    }
}
