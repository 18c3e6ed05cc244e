/*
 * Stores the tracker's categories, accounts, transactions and currency list in one SQLite database
 * and keeps each account's stored balance in step with the transactions written through this
 * class. onCreate builds six tables and fills them with default categories, modes, wallets and a
 * currency list read from assets, while onUpgrade adds the display-order column and the currency
 * table to older databases. Every expense, income and transfer lives in the single
 * EXPENSE_TRANSACTIONS table, and each insert, update and delete method pairs its row change with
 * mCredit or mDebit calls on the affected accounts. Reports filter that table by slicing the text
 * dateTime column, where characters 1–2 are the day, 4–5 the month and 7–10 the year, so month and
 * day values compared against it must be zero-padded two-character text. Some readers take the
 * caller's SQLiteDatabase, and others open their own through getWritableDatabase.
 */
package com.selvevik.expenseincometracker.data;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.github.mikephil.charting.utils.Utils;
import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.model.DataCountryCurrency;
import com.selvevik.expenseincometracker.model.DataExpenseType;
import com.selvevik.expenseincometracker.model.DataIncomeType;
import com.selvevik.expenseincometracker.model.DataSummeryExpenseType;
import com.selvevik.expenseincometracker.model.DataSummeryIncomeType;
import com.selvevik.expenseincometracker.model.DataTransaction;
import com.selvevik.expenseincometracker.utilities.GetBitmapFromAssets;
import com.selvevik.expenseincometracker.utilities.GetCurrenciesFromAssets;
import com.selvevik.expenseincometracker.utilities.Tags;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"Recycle", "DefaultLocale"})
public class DbHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MyExpenseDB.db";
    // Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs; onUpgrade
    // does not branch on the old version, so all of its steps run on every upgrade.
    private static final int DATABASE_VERSION = 5;

    // Held only for reading assets: category and wallet icons, the add-new placeholder icon and
    // the currency JSON.
    private final Context mContext;

    // Table Names
    private static final String EXPENSE_TYPE = "EXPENSE_TYPE";
    private static final String INCOME_TYPE = "INCOME_TYPE";
    // Lookup of mode names; transaction rows point at it through modeId, and getAllTransaction
    // reads the name back as ModeName.
    private static final String EXPENSE_MODE_TYPE = "EXPENSE_MODE_TYPE";
    private static final String ACCOUNT = "ACCOUNT";
    // One table for all three kinds of transaction; which id columns a row fills depends on its
    // mode, as set out at the create statement below.
    private static final String EXPENSE_TRANSACTIONS = "EXPENSE_TRANSACTIONS";
    private static final String CURRENCY = "CURRENCY";

    // expense_type Table Columns
    private static final String EXPENSE_ID = "expenseId";
    private static final String EXPENSE = "expense";
    private static final String COLOR = "color";
    private static final String ICON = "icon";
    // Display position of a category. Category lists sort by it ascending, new categories get the
    // current maximum plus one, and the reallocation methods overwrite it with a caller-given
    // index.
    private static final String ROLL_NO = "rollNo";
    // income_type Table Columns
    private static final String INCOME_ID = "incomeId";
    private static final String INCOME = "income";

    //modeType Table Columns
    private static final String MODE_ID = "modeId";
    private static final String MODE_NAME = "modeName";

    //account Table Columns
    private static final String ACCOUNT_ID = "accountId";
    private static final String ACCOUNT_NAME = "accountName";
    // Running balance stored as REAL. After the row is created it is changed only by mCredit and
    // mDebit; no method here recomputes it from the transaction rows, so every transaction change
    // must be matched by a balance call.
    private static final String BALANCE = "balance";

    //transactions Table Columns
    private static final String TRANS_ID = "transId";
    // Set only on transfer rows: the account the amount leaves. TO_ACCOUNT below is the account it
    // goes to.
    private static final String FROM_ACCOUNT = "fromAccount";
    private static final String TO_ACCOUNT = "toAccount";
    // Stored as text and never parsed as a date; queries compare substrings at fixed positions
    // (day 1–2, month 4–5, year 7–10), so any writer must keep that exact layout.
    private static final String DATE_TIME = "dateTime";
    private static final String AMOUNT = "amount";
    private static final String REMARKS = "remarks";
    private static final String IS_SYNC = "isSync";

    //currencies table columns
    private static final String CURRENCY_ID = "currencyId";
    private static final String COUNTRY_NAME = "countryName";
    // Holds the JSON "cc" code of each currency, while COUNTRY_NAME holds the JSON "name" field
    // and CURRENCY_SYMBOL the "symbol" field.
    private static final String CURRENCY_NAME = "currencyName";
    private static final String CURRENCY_SYMBOL = "currencySymbol";

    //table create statement
    private static final String CREATE_TABLE_EXPENSE_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", %s TEXT, %s INTEGER, %s BLOB, %s INTEGER)", EXPENSE_TYPE, EXPENSE_ID, EXPENSE, COLOR, ICON, ROLL_NO);
    // Same layout as the expense table: auto id, name, color int, icon image bytes and rollNo
    // display position.
    private static final String CREATE_TABLE_INCOME_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", %s TEXT, %s INTEGER, %s BLOB, %s INTEGER)", INCOME_TYPE, INCOME_ID, INCOME, COLOR, ICON, ROLL_NO);
    private static final String CREATE_TABLE_MODE_TYPE = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", %s TEXT)", EXPENSE_MODE_TYPE, MODE_ID, MODE_NAME);
    // Account rows carry a REAL balance next to the same color and icon columns the category
    // tables use.
    private static final String CREATE_TABLE_ACCOUNT = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT" +
            ", %s TEXT, %s REAL, %s INTEGER, %s BLOB)", ACCOUNT, ACCOUNT_ID, ACCOUNT_NAME, BALANCE, COLOR, ICON);
    // Expense rows fill expenseId and accountId, income rows fill incomeId and accountId, and
    // transfer rows fill fromAccount and toAccount; the columns a mode does not use stay NULL. The
    // literal mode values 1 and 2 in the report queries select expense and income rows.
    private static final String CREATE_TABLE_TRANSACTIONS = String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY" +
            " AUTOINCREMENT, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s INTEGER, %s TEXT, %s REAL, %s TEXT, %s " +
            "INTEGER)", EXPENSE_TRANSACTIONS, TRANS_ID, MODE_ID, EXPENSE_ID, INCOME_ID, ACCOUNT_ID, FROM_ACCOUNT, TO_ACCOUNT, DATE_TIME
            , AMOUNT, REMARKS, IS_SYNC);

    // Unlike the other tables this uses IF NOT EXISTS, so onUpgrade can issue it again without an
    // error when the table is already there.
    private static final String CREATE_TABLE_CURRENCIES =
            String.format("CREATE TABLE IF NOT EXISTS %s " +
                            "(%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT, %s TEXT, %s TEXT)",
                    CURRENCY, CURRENCY_ID, COUNTRY_NAME, CURRENCY_NAME, CURRENCY_SYMBOL);

    // SQLiteOpenHelper opens the file lazily, so tables are created or upgraded on the first
    // getReadableDatabase or getWritableDatabase call, not in this constructor.
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    // Returns every expense category id as a string in ascending id order; onUpgrade uses that
    // order to number rollNo from 0. An empty table gives an empty list because moveToFirst is
    // checked first.
    private ArrayList<String> getExpenseIDs(SQLiteDatabase db) {
        String selectQuery = "select " + EXPENSE_ID + " from " + EXPENSE_TYPE + " order by " + EXPENSE_ID + " asc";
        ArrayList<String> listID = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                listID.add(String.valueOf(c.getInt(c.getColumnIndex(EXPENSE_ID))));
            } while (c.moveToNext());
        }

        return listID;
    }

    // Income counterpart of getExpenseIDs, giving ids as strings in ascending order for the rollNo
    // renumbering in onUpgrade.
    private ArrayList<String> getIncomeIDs(SQLiteDatabase db) {
        String selectQuery = "select " + INCOME_ID + " from " + INCOME_TYPE + " order by " + INCOME_ID + " asc";
        ArrayList<String> listID = new ArrayList<>();
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        do {
            listID.add(String.valueOf(c.getInt(c.getColumnIndex(INCOME_ID))));
        } while (c.moveToNext());
        return listID;
    }

    // Reads the currency JSON asset, which must be an object with a "currencies" array whose
    // entries each have "name", "cc" and "symbol" strings, and inserts one CURRENCY row per entry.
    private void loadCurrenciesData(SQLiteDatabase db) {
        try {
            JSONObject jsonObject = new JSONObject(new GetCurrenciesFromAssets().loadJSONFromAsset(mContext));
            JSONArray currencyArray = jsonObject.getJSONArray("currencies");

            ArrayList<HashMap<String, String>> currenciesList = new ArrayList<>();

            // All entries are parsed into a list before any insert, so an entry with a missing key
            // throws JSONException during parsing and no currency row is written at all.
            for (int i = 0; i < currencyArray.length(); i++) {
                JSONObject c = currencyArray.getJSONObject(i);
                Log.d("Details-->", c.getString("cc"));
                String name = c.getString("name");
                String cc = c.getString("cc");
                String symbol = c.getString("symbol");

                HashMap<String, String> currencyDetails = new HashMap<>();
                currencyDetails.put("name",name);
                currencyDetails.put("cc",cc);
                currencyDetails.put("symbol",symbol);

                currenciesList.add(currencyDetails);
            }


            // Second pass: copies each parsed map into a row, mapping name to countryName, cc to
            // currencyName and symbol to currencySymbol, in the array's order.
            for (int i = 0; i < currenciesList.size(); i++) {
                //Creating contentvalues to insert to database
                ContentValues values = new ContentValues();
                values.put(COUNTRY_NAME, currenciesList.get(i).get("name"));
                values.put(CURRENCY_NAME, currenciesList.get(i).get("cc"));
                values.put(CURRENCY_SYMBOL, currenciesList.get(i).get("symbol"));
                db.insert(CURRENCY, null, values);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Seeds the default categories, modes and wallets from DefaultData's parallel arrays. For each
    // group the names array sets the count, so the matching colors, icons, ids or amounts arrays
    // must be at least that long, or indexing throws.
    private void loadDefaultData(SQLiteDatabase db) {
        // Only the expense defaults are inside the try. If any of them throws, the error is thrown
        // on, so onCreate fails and its transaction is rolled back rather than keeping a part.
        try {
            //Default EXPENSE_TYPE data
            for (int i = 0; i < DefaultData.expenseCategoryNames.length; i++) {
                ContentValues values = new ContentValues();
                values.put(EXPENSE, DefaultData.expenseCategoryNames[i]);
                values.put(COLOR, DefaultData.expenseCategoryColors[i]);
                values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.expenseCategoryIcons[i],mContext));
                // The expense categories take their rollNo from DefaultData.expenseCategoryIds, so
                // their initial display order comes from that array rather than from insert order.
                values.put(ROLL_NO, DefaultData.expenseCategoryIds[i]);
                db.insert(EXPENSE_TYPE, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("HHH", e.getMessage());
            throw new RuntimeException(e);
        }
        //Default INCOME_TYPE data
        for (int i = 0; i < DefaultData.incomeCategoryNames.length; i++) {
            ContentValues values = new ContentValues();
            values.put(INCOME, DefaultData.incomeCategoryNames[i]);
            values.put(COLOR, DefaultData.incomeCategoryColors[i]);
            values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.incomeCategoryIcons[i],mContext));
            values.put(ROLL_NO, DefaultData.incomeCategoryIds[i]);
            db.insert(INCOME_TYPE, null, values);
        }
        //Default MODE_TYPE data
        for (String transactionTypeName : DefaultData.transactionTypeNames) {
            ContentValues values = new ContentValues();
            values.put(MODE_NAME, transactionTypeName);
            db.insert(EXPENSE_MODE_TYPE, null, values);
        }
        //Default ACCOUNT_TYPE data
        for (int i = 0; i < DefaultData.walletNames.length; i++) {
            ContentValues values = new ContentValues();
            values.put(ACCOUNT_NAME, DefaultData.walletNames[i]);
            values.put(BALANCE, DefaultData.defaultWalletAmounts[i]);
            values.put(COLOR, DefaultData.walletColors[i]);
            values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsDefault(DefaultData.walletIcons[i],mContext));
            db.insert(ACCOUNT, null, values);
        }
    }

    // Adds amount to one account's balance with a single UPDATE whose new value is the row's
    // current balance plus the amount. A negative amount lowers it: crediting -20.0 to a balance
    // of 100.0 leaves 80.0. The database is closed after the statement.
    private void mCredit(int accountId, Double amount) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        // The amount is appended through Double's string form, so 50.0 becomes the literal 50.0
        // and 1.0E10 stays in exponent form, which SQLite also reads as a number.
        db.execSQL("Update " + ACCOUNT + " set " + BALANCE + " = ((select " + BALANCE + " from " + ACCOUNT
                + " where " + ACCOUNT_ID + " = " + accountId + ")+" + amount + ") where " + ACCOUNT_ID + " = " + accountId);
        db.close();
    }

    // Mirror of mCredit that subtracts amount; debiting 30.0 from 100.0 leaves 70.0, and debiting
    // -30.0 raises it to 130.0.
    private void mDebit(int accountId, Double amount) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        db.execSQL("Update " + ACCOUNT + " set " + BALANCE + " = ((select " + BALANCE + " from " + ACCOUNT
                + " where " + ACCOUNT_ID + " = " + accountId + ")- " + amount + ") where " + ACCOUNT_ID + " = " + accountId);
        db.close();
    }

    // Sets rollNo for one category during onUpgrade; tableID 1 targets the expense table and any
    // other value the income table. Returns the number of rows updated, 0 when the id is absent.
    private long mOnUpgradeUpdateIndex(SQLiteDatabase db, int id, int index, int tableID) {
        ContentValues values = new ContentValues();
        if (tableID == 1) {
            values.put(ROLL_NO, index);
            return db.update(EXPENSE_TYPE, values, EXPENSE_ID + " = " + id, null);
        } else {
            values.put(ROLL_NO, index);
            return db.update(INCOME_TYPE, values, INCOME_ID + " = " + id, null);
        }
    }

    // Deletes a category and all of its transactions for expense or income mode; account balances
    // are left as they are. Returns 1 for those two modes whether or not rows existed, and -1 for
    // any other mode with nothing deleted.
    public long deleteCategory(int catId, int modeId) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        if (modeId == Tags.MODE_EXPENSE) {
            // The transactions that point at the category are removed before the category row
            // itself.
            db.delete(EXPENSE_TRANSACTIONS, EXPENSE_ID + " = " + catId, null);
            db.delete(EXPENSE_TYPE, EXPENSE_ID + " = " + catId, null);
            return 1;

        } else if (modeId == Tags.MODE_INCOME) {
            db.delete(EXPENSE_TRANSACTIONS, INCOME_ID + " = " + catId, null);
            db.delete(INCOME_TYPE, INCOME_ID + " = " + catId, null);
            return 1;
        } else {
            return -1;
        }
    }

    // accountId is used only for expense and income modes, and fromAccountId and toAccountId only
    // for transfers. amount must equal the stored amount for the reversal to bring the balances
    // back exactly.
    public void deleteTransactionRecord(int transId, int modeId, int accountId, int fromAccountId, int toAccountId, Double amount) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        // The row is deleted first and then its balance effect is reversed. Here modeId is the
        // mode: an expense (1) is credited back, an income (2) is debited back, and a transfer (3)
        // returns the amount to fromAccountId and takes it from toAccountId.
        db.execSQL("delete from " + EXPENSE_TRANSACTIONS + " where " + TRANS_ID + " = " + transId);
        if (modeId == Tags.MODE_EXPENSE) {
            mCredit(accountId, amount);
        }
        if (modeId == Tags.MODE_INCOME) {
            mDebit(accountId, amount);
        }
        if (modeId == Tags.MODE_TRANSFER) {
            mCredit(fromAccountId, amount);
            mDebit(toAccountId, amount);
        }
    }

    // Returns every account as a DataAccountType in the table's natural row order, with no added
    // entries; an empty table gives an empty list.
    public ArrayList<DataAccountType> getAccountType(SQLiteDatabase db) {
        ArrayList<DataAccountType> dataAccountTypeDataList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + ACCOUNT;
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                dataAccountTypeDataList.add(new DataAccountType(c.getInt((c.getColumnIndex(ACCOUNT_ID))),
                        c.getString(c.getColumnIndex(ACCOUNT_NAME)), c.getDouble(c.getColumnIndex(BALANCE)),
                        c.getInt(c.getColumnIndex(COLOR)), c.getBlob(c.getColumnIndex(ICON))));
            } while (c.moveToNext());
        }
        return dataAccountTypeDataList;
    }

    // Same accounts as getAccountType, followed by one extra entry with Tags.DEFAULT_ID, the label
    // "Add New Category", balance Utils.DOUBLE_EPSILON, color 0x449F26 and the add_new.png icon.
    // Both branches append it, so the list is never empty and the extra entry is always last.
    public ArrayList<DataAccountType> getAllAccountType(SQLiteDatabase db) {
        ArrayList<DataAccountType> dataAccountTypeDataList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + ACCOUNT;
        Cursor c = db.rawQuery(selectQuery, null);

        dataAccountTypeDataList.clear();
        if (c.moveToFirst()) {
            do {
                dataAccountTypeDataList.add(new DataAccountType(c.getInt((c.getColumnIndex(ACCOUNT_ID))),
                        c.getString(c.getColumnIndex(ACCOUNT_NAME)), c.getDouble(c.getColumnIndex(BALANCE)),
                        c.getInt(c.getColumnIndex(COLOR)), c.getBlob(c.getColumnIndex(ICON))));
            } while (c.moveToNext());
            dataAccountTypeDataList.add(new DataAccountType(Tags.DEFAULT_ID, "Add New Category", Utils.DOUBLE_EPSILON, 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext)));
            return dataAccountTypeDataList;
        } else {
            dataAccountTypeDataList.add(new DataAccountType(Tags.DEFAULT_ID, "Add New Category", Utils.DOUBLE_EPSILON, 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext)));
            return dataAccountTypeDataList;
        }
    }

    // Loads every currency row as name, code and symbol. The query has no ORDER BY, so row order
    // is whatever SQLite returns.
    public ArrayList<DataCountryCurrency> getAllCountryCurrency() {
        SQLiteDatabase db = this.getWritableDatabase();
        ArrayList<DataCountryCurrency> dataCountryCurrencyList = new ArrayList<>();
        String selectQuery = "select * from " + CURRENCY;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataCountryCurrencyList.add(new DataCountryCurrency(c.getString(c.getColumnIndex(COUNTRY_NAME)),
                        c.getString(c.getColumnIndex(CURRENCY_NAME)), c.getString(c.getColumnIndex(CURRENCY_SYMBOL))));
            } while (c.moveToNext());
        }
        return dataCountryCurrencyList;
    }

    // Per-category expense totals for one month and year, each with its share of that month's
    // total expense, sorted by amount with the largest first. currMonth must be two-digit text
    // such as "03" and mYear four-digit text to match the dateTime slices.
    public ArrayList<DataSummeryExpenseType> getAllExpenseSummeryType(SQLiteDatabase db, String currMonth,
                                                                      String mYear) {
        ArrayList<DataSummeryExpenseType> dataSummeryExpenseTypeLits = new ArrayList<>();
        // The inner select gives every category its month sum, wrapped in IfNull so categories
        // with no rows show 0, plus the month's total for mode 1. Percentage is amount divided by
        // Total/100 and rounded: 250 of a 1000 total gives 250/10 = 25. Total is not wrapped in
        // IfNull, so in a month with no expenses it and Percentage are NULL.
        String selectQuery = "select H.*," +
                "round(Cast((H.amount/(H.Total/100)) as float)) as 'Percentage'" +
                " from(select *,IfNull((Select Sum(amount) from EXPENSE_TRANSACTIONS " +
                "where expenseId = EXPENSE_TYPE.expenseId and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "'),0) as 'amount',(select Sum(amount) from " +
                "EXPENSE_TRANSACTIONS where modeId = 1 and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "') as 'Total' from EXPENSE_TYPE)H order by H.amount desc";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataSummeryExpenseTypeLits.add(new DataSummeryExpenseType(c.getInt((c.getColumnIndex(EXPENSE_ID))),
                        c.getString(c.getColumnIndex(EXPENSE)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getDouble(c.getColumnIndex("Total")), c.getInt(c.getColumnIndex("Percentage"))));
            } while (c.moveToNext());
        }
        return dataSummeryExpenseTypeLits;
    }

    // Expense categories ordered by rollNo, each with its sum for one month; the amount subquery
    // has no IfNull, so a category without rows there gets NULL. A placeholder entry is always
    // appended after the real rows.
    public ArrayList<DataExpenseType> getAllExpenseType(SQLiteDatabase db, String currMonth, String mYear) {
        ArrayList<DataExpenseType> dataExpenseTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " +
                EXPENSE_ID + " = " + EXPENSE_TYPE + "." + EXPENSE_ID + " and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "') as 'amount' from " + EXPENSE_TYPE + " order by " + ROLL_NO + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataExpenseTypeDataList.add(new DataExpenseType(c.getInt((c.getColumnIndex(EXPENSE_ID))),
                        c.getString(c.getColumnIndex(EXPENSE)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
            c.close();
            // Placeholder for the add-new tile: Tags.DEFAULT_ID, empty name, color 0x449F26, the
            // add_new.png icon, amount Utils.DOUBLE_EPSILON and rollNo 9999, so it stays last in
            // the returned list.
            dataExpenseTypeDataList.add(new DataExpenseType(Tags.DEFAULT_ID, "", 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return dataExpenseTypeDataList;
        } else {
            c.close();
            dataExpenseTypeDataList.add(new DataExpenseType(Tags.DEFAULT_ID, "", 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return dataExpenseTypeDataList;
        }
    }

    // Expense categories in rollNo order with their all-time sums and no placeholder, giving only
    // real rows to work with when reordering.
    public ArrayList<DataExpenseType> getAllExpenseTypeReAllocation(SQLiteDatabase db) {
        ArrayList<DataExpenseType> dataExpenseTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " + EXPENSE_ID + " = " + EXPENSE_TYPE + "." +
                EXPENSE_ID + ") as 'amount' from " + EXPENSE_TYPE + " order by " + ROLL_NO + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataExpenseTypeDataList.add(new DataExpenseType(c.getInt((c.getColumnIndex(EXPENSE_ID))),
                        c.getString(c.getColumnIndex(EXPENSE)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
        }
        return dataExpenseTypeDataList;
    }

    // Income version of getAllExpenseSummeryType: month sums per income category with IfNull, the
    // month's mode 2 total, and the rounded share. For example 300 of a 1200 total gives 300/12 =
    // 25.
    public ArrayList<DataSummeryIncomeType> getAllIncomeSummeryType(SQLiteDatabase db, String currMonth,
                                                                    String mYear) {
        ArrayList<DataSummeryIncomeType> dataSummeryIncomeTypeLits = new ArrayList<>();
        String selectQuery = "select H.*," +
                "round(Cast((H.amount/(H.Total/100)) as float)) as 'Percentage'" +
                " from(select *,IfNull((Select Sum(amount) from EXPENSE_TRANSACTIONS " +
                "where incomeId = INCOME_TYPE.incomeId and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "'),0) as 'amount',(select Sum(amount) from " +
                "EXPENSE_TRANSACTIONS where modeId = 2 and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "') as 'Total' from INCOME_TYPE)H order by H.amount desc";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataSummeryIncomeTypeLits.add(new DataSummeryIncomeType(c.getInt((c.getColumnIndex(INCOME_ID))),
                        c.getString(c.getColumnIndex(INCOME)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getDouble(c.getColumnIndex("Total")), c.getInt(c.getColumnIndex("Percentage"))));
            } while (c.moveToNext());
        }
        return dataSummeryIncomeTypeLits;
    }

    // Income categories ordered by rollNo with their sum for one month, NULL where a category has
    // no rows, followed by the same add-new placeholder as getAllExpenseType.
    public ArrayList<DataIncomeType> getAllIncomeType(SQLiteDatabase db, String currMonth, String mYear) {
        ArrayList<DataIncomeType> dataIncomeTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " +
                INCOME_ID + " = " + INCOME_TYPE + "." + INCOME_ID + " and substr(dateTime,4,2) = '" + currMonth + "' and" +
                " substr(dateTime,7,4) = '" + mYear + "') as 'amount' from " + INCOME_TYPE + " order by " + ROLL_NO + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataIncomeTypeDataList.add(new DataIncomeType(c.getInt((c.getColumnIndex(INCOME_ID))),
                        c.getString(c.getColumnIndex(INCOME)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
            c.close();
            dataIncomeTypeDataList.add(new DataIncomeType(Tags.DEFAULT_ID, "", 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return dataIncomeTypeDataList;
        } else {
            c.close();
            dataIncomeTypeDataList.add(new DataIncomeType(Tags.DEFAULT_ID, "", 0x449F26,
                    new GetBitmapFromAssets().getBitmapFromAssetsDefault("add_new.png", mContext), Utils.DOUBLE_EPSILON, 9999));
            return dataIncomeTypeDataList;
        }
    }

    // Income categories with all-time sums and no placeholder; ORDER BY without ASC still sorts
    // ascending in SQL, matching the expense version.
    public ArrayList<DataIncomeType> getAllIncomeTypeReAllocation(SQLiteDatabase db) {
        ArrayList<DataIncomeType> dataIncomeTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " + INCOME_ID + " = " + INCOME_TYPE + "." +
                INCOME_ID + ") as 'amount' from " + INCOME_TYPE + " order by " + ROLL_NO;
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataIncomeTypeDataList.add(new DataIncomeType(c.getInt((c.getColumnIndex(INCOME_ID))),
                        c.getString(c.getColumnIndex(INCOME)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
        }
        return dataIncomeTypeDataList;
    }

    // One month's transactions of every mode, each joined by correlated subqueries to its mode
    // name, category, account and transfer accounts. Subqueries for ids a row does not use find no
    // match and return NULL, so an expense row has NULL income fields and so on.
    public ArrayList<DataTransaction> getAllTransaction(SQLiteDatabase db, String currMonth, String mYear) {
        ArrayList<DataTransaction> dataTransactionsDataList = new ArrayList<>();
        // The table is written both as account and as ACCOUNT; SQLite matches table names without
        // regard to case, so both refer to the same table. The alias accountName equals the
        // ACCOUNT_NAME constant used when reading the cursor.
        String selectQuery = "select " +
                "ET.transId, " +
                "ET.modeId, " +
                "(Select ModeName From EXPENSE_MODE_TYPE where modeId = ET.ModeId) as 'ModeName', " +
                "ET.expenseId," +
                "(Select Expense From EXPENSE_TYPE where expenseId = ET.expenseId) as 'expenseName'," +
                "(Select Color From EXPENSE_TYPE where expenseId = ET.expenseId) as 'expenseColor'," +
                "(Select Icon From EXPENSE_TYPE where expenseId = ET.expenseId) as 'expenseIcon'," +
                "ET.incomeId," +
                "(Select Income From INCOME_TYPE where incomeId = ET.incomeId) as 'incomeName'," +
                "(Select Color From INCOME_TYPE where incomeId = ET.incomeId) as 'incomeColor'," +
                "(Select Icon From INCOME_TYPE where incomeId = ET.incomeId) as 'incomeIcon'," +
                "ET.accountId," +
                "(Select accountName From account where accountId = ET.accountId) as 'accountName'," +
                "(Select Color From account where accountId = ET.accountId) as 'accountColor'," +
                "(Select Icon From account where accountId = ET.accountId) as 'accountIcon'," +
                "ET.fromAccount," +
                "(Select accountName From account where accountId = ET.fromAccount) as 'fromAccountName'," +
                "(Select Color From account where accountId = ET.fromAccount) as 'fromAccountColor'," +
                "(Select Icon From account where accountId = ET.fromAccount) as 'fromAccountIcon'," +
                "ET.toAccount," +
                "(Select accountName From account where accountId = ET.toAccount) as 'toAccountName'," +
                "(Select Color From account where accountId = ET.toAccount) as 'toAccountColor'," +
                "(Select Icon From account where accountId = ET.toAccount) as 'toAccountIcon'," +
                "ET.amount,ET.dateTime,ET.remarks " +
                "from EXPENSE_TRANSACTIONS ET where substr(ET.dateTime,4,2) = '" + currMonth + "'" +
                " and substr(ET.dateTime,7,4) = '" + mYear + "'" +
                " order by substr(ET.dateTime,4,2) desc, substr(ET.dateTime,1,2) desc, ET.transId desc";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                // Every column is looked up by its result name, so the aliases in the query above
                // must stay in step with the strings and constants read here.
                dataTransactionsDataList.add(new DataTransaction(c.getInt(c.getColumnIndex(TRANS_ID)),
                        c.getInt(c.getColumnIndex(MODE_ID)), c.getString(c.getColumnIndex("ModeName")),
                        c.getInt(c.getColumnIndex(EXPENSE_ID)), c.getString(c.getColumnIndex("expenseName")),
                        c.getInt(c.getColumnIndex("expenseColor")), c.getBlob(c.getColumnIndex("expenseIcon")),
                        c.getInt(c.getColumnIndex(INCOME_ID)), c.getString(c.getColumnIndex("incomeName")),
                        c.getInt(c.getColumnIndex("incomeColor")), c.getBlob(c.getColumnIndex("incomeIcon")),
                        c.getInt(c.getColumnIndex(ACCOUNT_ID)), c.getString(c.getColumnIndex(ACCOUNT_NAME)),
                        c.getInt(c.getColumnIndex("accountColor")),
                        c.getBlob(c.getColumnIndex("accountIcon")),
                        c.getInt(c.getColumnIndex(FROM_ACCOUNT)), c.getString(c.getColumnIndex("fromAccountName")),
                        c.getInt(c.getColumnIndex("fromAccountColor")),
                        c.getBlob(c.getColumnIndex("fromAccountIcon")),
                        c.getInt(c.getColumnIndex(TO_ACCOUNT)), c.getString(c.getColumnIndex("toAccountName")),
                        c.getInt(c.getColumnIndex("toAccountColor")), c.getBlob(c.getColumnIndex("toAccountIcon")),
                        c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getString(c.getColumnIndex(DATE_TIME)), c.getString(c.getColumnIndex(REMARKS))));
            } while (c.moveToNext());
        }
        c.close();
        return dataTransactionsDataList;
    }

    // Returns expense categories in rollNo order with their all-time sums; it runs the same query
    // as getAllExpenseTypeReAllocation.
    public ArrayList<DataExpenseType> getExpenseType(SQLiteDatabase db) {
        ArrayList<DataExpenseType> dataExpenseTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " + EXPENSE_ID + " = " + EXPENSE_TYPE + "." +
                EXPENSE_ID + ") as 'amount' from " + EXPENSE_TYPE + " order by " + ROLL_NO + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataExpenseTypeDataList.add(new DataExpenseType(c.getInt((c.getColumnIndex(EXPENSE_ID))),
                        c.getString(c.getColumnIndex(EXPENSE)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
        }
        return dataExpenseTypeDataList;
    }

    // Sum of one mode's amounts for a month and year. month must be two-digit text, while year is
    // appended as an int. The modeId literal is quoted, and the INTEGER column's affinity still
    // makes it compare as a number.
    public float getHorYValue(String month, int modeId, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT Sum(amount) FROM " + EXPENSE_TRANSACTIONS + " where substr(dateTime,4,2) = '" + month + "' and " +
                "substr(dateTime,7,4) = '" + year + "'  and " + MODE_ID + " = '" + modeId + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        // getInt keeps only the integer part of the sum, so a total of 12.75 is returned as 12.0f.
        int value = c.getInt(0);
        c.close();
        return value;
    }

    // Income categories in rollNo order with their all-time sums; the query matches
    // getAllIncomeTypeReAllocation's.
    public ArrayList<DataIncomeType> getIncomeType(SQLiteDatabase db) {
        ArrayList<DataIncomeType> dataIncomeTypeDataList = new ArrayList<>();
        String selectQuery = "select *,(Select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where " + INCOME_ID + " = " + INCOME_TYPE + "." +
                INCOME_ID + ") as 'amount' from " + INCOME_TYPE + " order by " + ROLL_NO + " ASC";
        Cursor c = db.rawQuery(selectQuery, null);
        if (c.moveToFirst()) {
            do {
                dataIncomeTypeDataList.add(new DataIncomeType(c.getInt((c.getColumnIndex(INCOME_ID))),
                        c.getString(c.getColumnIndex(INCOME)), c.getInt(c.getColumnIndex(COLOR)),
                        c.getBlob(c.getColumnIndex(ICON)), c.getDouble(c.getColumnIndex(AMOUNT)),
                        c.getInt(c.getColumnIndex(ROLL_NO))));
            } while (c.moveToNext());
        }
        return dataIncomeTypeDataList;
    }

    // Returns three expense totals as strings: [0] for the whole month, [1] for a week that may
    // span two months, and [2] for one day. The week's days are split between arrayDay1 in
    // currMonth1/mYear1 and arrayDay2 in currMonth2/mYear2.
    public String[] getSummeryExpenseDetails(int currDay, int currMonth, int mYear, int currMonth1,
                                             int mYear1, int currMonth2, int mYear2, ArrayList<String> arrayDay1,
                                             ArrayList<String> arrayDay2) {
        SQLiteDatabase db = this.getWritableDatabase();
        // ArrayList.toString gives "[a, b]", so stripping the brackets leaves "a, b" for an SQL IN
        // list. The substr it is compared with is text, so each entry must already render as a
        // quoted two-character day such as '07' to match.
        String d1 = arrayDay1.toString().replace("[", "").replace("]", "");
        String d2 = arrayDay2.toString().replace("[", "").replace("]", "");
        String month, month1, month2;
        // Pads one-digit ints to two characters: 3 becomes "03" and 11 stays "11". The same is
        // done for the other two months and the day.
        if (String.valueOf(currMonth).length() == 1)
            month = String.format("0%d", currMonth);
        else month = String.valueOf(currMonth);
        if (String.valueOf(currMonth1).length() == 1)
            month1 = String.format("0%d", currMonth1);
        else month1 = String.valueOf(currMonth1);
        if (String.valueOf(currMonth2).length() == 1)
            month2 = String.format("0%d", currMonth2);
        else month2 = String.valueOf(currMonth2);
        String currDay1;
        if (String.valueOf(currDay).length() == 1) {
            currDay1 = String.format("0%d", currDay);
        } else
            currDay1 = String.valueOf(currDay);
        // Each part is wrapped in ifNull(…,0), so a period with no expense rows gives "0" instead
        // of NULL. Weekly adds the two month-part sums, so a week from the 29th to the 4th is
        // counted as days 29–31 of one month plus 1–4 of the next.
        String selectQuery = "select" +
                " (select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 1 and substr(dateTime,4,2) = '" + month + "'" +
                " and substr(dateTime,7,4) = '" + mYear + "' )as 'Monthly' ," +
                " ((select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 1 and substr(dateTime,1,2) in (" + d1 + ") and " +
                "substr(dateTime,4,2) = '" + month1 + "' and substr(dateTime,7,4) = '" + mYear1 + "')+ " +
                "(select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 1 and substr(dateTime,1,2) " +
                "in (" + d2 + ") and substr(dateTime,4,2) = '" + month2 + "' and substr(dateTime,7,4) = '" + mYear2 + "')) as 'Weekly'," +
                " (select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 1 and substr(dateTime,1,2) = '" + currDay1 + "'" +
                " and substr(dateTime,4,2) = '" + month + "' and substr(dateTime,7,4) = '" + mYear + "')as 'Today'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        String[] dispResult = new String[3];
        dispResult[0] = c.getString(c.getColumnIndex("Monthly"));
        dispResult[1] = c.getString(c.getColumnIndex("Weekly"));
        dispResult[2] = c.getString(c.getColumnIndex("Today"));
        c.close();
        return dispResult;
    }

    // Income (mode 2) version of getSummeryExpenseDetails, with the same inputs, zero padding and
    // three-slot result.
    public String[] getSummeryIncomeDetails(int currDay, int currMonth, int mYear, int currMonth1,
                                            int mYear1, int currMonth2, int mYear2, ArrayList<String> arrayDay1,
                                            ArrayList<String> arrayDay2) {
        SQLiteDatabase db = this.getWritableDatabase();
        String d1 = arrayDay1.toString().replace("[", "").replace("]", "");
        String d2 = arrayDay2.toString().replace("[", "").replace("]", "");
        String month, month1, month2;
        if (String.valueOf(currMonth).length() == 1)
            month = String.format("0%d", currMonth);
        else month = String.valueOf(currMonth);
        if (String.valueOf(currMonth1).length() == 1)
            month1 = String.format("0%d", currMonth1);
        else month1 = String.valueOf(currMonth1);
        if (String.valueOf(currMonth2).length() == 1)
            month2 = String.format("0%d", currMonth2);
        else month2 = String.valueOf(currMonth2);
        String currDay1;
        if (String.valueOf(currDay).length() == 1) {
            currDay1 = String.format("0%d", currDay);
        } else
            currDay1 = String.valueOf(currDay);
        String selectQuery = "select" +
                " (select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 2 and substr(dateTime,4,2) = '" + month + "'" +
                " and substr(dateTime,7,4) = '" + mYear + "' )as 'Monthly' ," +
                " ((select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 2 and substr(dateTime,1,2) in (" + d1 + ") and " +
                "substr(dateTime,4,2) = '" + month1 + "' and substr(dateTime,7,4) = '" + mYear1 + "')+ " +
                "(select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 2 and substr(dateTime,1,2) " +
                "in (" + d2 + ") and substr(dateTime,4,2) = '" + month2 + "' and substr(dateTime,7,4) = '" + mYear2 + "')) as 'Weekly'," +
                " (select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = 2 and substr(dateTime,1,2) = '" + currDay1 + "'" +
                " and substr(dateTime,4,2) = '" + month + "' and substr(dateTime,7,4) = '" + mYear + "')as 'Today'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        String[] dispResult = new String[3];
        dispResult[0] = c.getString(c.getColumnIndex("Monthly"));
        dispResult[1] = c.getString(c.getColumnIndex("Weekly"));
        dispResult[2] = c.getString(c.getColumnIndex("Today"));
        c.close();
        return dispResult;
    }

    // Total of one mode for a month, with the month int padded to two digits and the year appended
    // as an int. ifNull gives 0 for an empty month, and getInt drops any fraction, so 99.5 is
    // returned as "99".
    public String getSummeryMonthDetail(int modeId, int currMonth, int mYear) {
        SQLiteDatabase db = this.getWritableDatabase();
        String month;
        if (String.valueOf(currMonth).length() == 1)
            month = String.format("0%d", currMonth);
        else month = String.valueOf(currMonth);
        String selectQuery = "select ifNull(Sum(amount),0) from " + EXPENSE_TRANSACTIONS + " where modeId = '" + modeId + "'" +
                " and substr(dateTime,4,2) = '" + month + "'" +
                " and substr(dateTime,7,4) = '" + mYear + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        return String.valueOf(c.getInt(0));
    }

    // Share of one category in a month's total for expense or income mode, as a rounded whole
    // percentage. For example a category sum of 30 in a total of 120 gives 30/(120/100) = 30/1.2 =
    // 25.
    public int getUpdateCategoryPercentage(String currMonth, String mYear, int modeId, int catId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = null;
        if (modeId == Tags.MODE_EXPENSE) {
            query = "Select " +
                    "round(sum(amount)/((select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where modeId = " + modeId + " and " +
                    "substr(dateTime,4,2) = '" + currMonth + "' and substr(dateTime,7,4) = '" + mYear + "')/100 )) as 'Per' from " +
                    EXPENSE_TRANSACTIONS + " where expenseId = " + catId + " and " +
                    "substr(dateTime,4,2) = '" + currMonth + "' and " +
                    "substr(dateTime,7,4) = '" + mYear + "'";
        } else if (modeId == Tags.MODE_INCOME) {
            query = "Select " +
                    "round(sum(amount)/((select Sum(amount) from " + EXPENSE_TRANSACTIONS + " where modeId = " + modeId + " and " +
                    "substr(dateTime,4,2) = '" + currMonth + "' and substr(dateTime,7,4) = '" + mYear + "')/100 )) as 'Per' from " +
                    EXPENSE_TRANSACTIONS + " where incomeId = " + catId + " and " +
                    "substr(dateTime,4,2) = '" + currMonth + "' and " +
                    "substr(dateTime,7,4) = '" + mYear + "'";
        }
        Cursor c = db.rawQuery(query, null);
        c.moveToFirst();
        return c.getInt(0);
    }

    // Sum of one mode for a single day; month and day must be two-digit text, year is appended as
    // an int, and the fraction is dropped just as in getHorYValue.
    public float getYValue(String month, String day, int modeId, int year) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT Sum(amount) FROM " + EXPENSE_TRANSACTIONS + " where substr(dateTime,4,2) = '" + month + "' and " +
                "substr(dateTime,7,4) = '" + year + "'  and substr(dateTime,1,2) = '" + day + "'" +
                " and " + MODE_ID + " = '" + modeId + "'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        int value = c.getInt(0);
        c.close();
        return value;
    }

    // Returns a year's total expense in [0] and total income in [1] as strings. The sums have no
    // ifNull, so a year without rows of a mode yields NULL for it rather than 0.
    public String[] getYearlySummeryDetails(String mYear) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "select" +
                "(SELECT Sum(amount) FROM " + EXPENSE_TRANSACTIONS + " where substr(dateTime,7,4) = '" + mYear + "' and modeId = '1') as 'totalExpense'," +
                "(SELECT Sum(amount) FROM " + EXPENSE_TRANSACTIONS + " where substr(dateTime,7,4) = '" + mYear + "' and modeId = '2') as 'totalIncome'";
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        String[] dispTxt = new String[2];
        dispTxt[0] = c.getString(c.getColumnIndex("totalExpense"));
        dispTxt[1] = c.getString(c.getColumnIndex("totalIncome"));
        return dispTxt;
    }

    // Creates an account with a starting balance of Utils.DOUBLE_EPSILON, the charting library's
    // tiny double constant, rather than exactly zero. The icon is loaded through
    // getBitmapFromAssetsExpense. Returns the new row id, or -1 if the insert fails.
    public long mAddNewAccount(String name, int color, String iconName) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ACCOUNT_NAME, name);
        values.put(BALANCE, Utils.DOUBLE_EPSILON);
        values.put(COLOR, color);
        values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName,mContext));
        return db.insert(ACCOUNT, null, values);
    }

    // Adds an expense category at the end of the display order: rollNo is the table's current
    // max(rollNo) plus one, so with a maximum of 7 the new category gets 8. Returns the new row
    // id, or -1 if the insert fails.
    public long mAddNewExpanse(String name, int color, String iconName) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT max(rollNo) from " + EXPENSE_TYPE;
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        ContentValues values = new ContentValues();
        values.put(EXPENSE, name);
        values.put(COLOR, color);
        values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName,mContext));
        values.put(ROLL_NO, c.getInt(0) + 1);
        c.close();
        return db.insert(EXPENSE_TYPE, null, values);
    }

    // Income version of mAddNewExpanse, placing the new category after the current highest rollNo.
    public long mAddNewIncome(String name, int color, String iconName) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        String selectQuery = "SELECT max(rollNo) from " + INCOME_TYPE;
        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();
        ContentValues values = new ContentValues();
        values.put(INCOME, name);
        values.put(COLOR, color);
        values.put(ICON, new GetBitmapFromAssets().getBitmapFromAssetsExpense(iconName,mContext));
        values.put(ROLL_NO, c.getInt(0) + 1);
        c.close();
        return db.insert(INCOME_TYPE, null, values);
    }

    // Updates an account's name, color and icon but not its balance. Returns the number of rows
    // changed, 0 when no account has that id.
    public long mEditAccount(String name, int color, byte[] icon, int id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ACCOUNT_NAME, name);
        values.put(COLOR, color);
        values.put(ICON, icon);
        return db.update(ACCOUNT, values, ACCOUNT_ID + " = " + id, null);
    }

    // Updates an expense category's name, color and icon, leaving rollNo and its transactions
    // untouched; returns the count of rows changed.
    public long mEditExpanse(String name, int color, byte[] icon, int id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(EXPENSE, name);
        values.put(COLOR, color);
        values.put(ICON, icon);
        return db.update(EXPENSE_TYPE, values, EXPENSE_ID + " = " + id, null);
    }

    // Updates an income category's name, color and icon in the same way as mEditExpanse.
    public long mEditIncome(String name, int color, byte[] icon, int id) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(INCOME, name);
        values.put(COLOR, color);
        values.put(ICON, icon);
        return db.update(INCOME_TYPE, values, INCOME_ID + " = " + id, null);
    }

    // Writes index as the expense category's rollNo. Nothing shifts the other rows, so the caller
    // must supply a distinct index for each category to keep a strict order.
    public long mExpenseReAllocation(int catId, int index) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROLL_NO, index);
        return db.update(EXPENSE_TYPE, values, EXPENSE_ID + " = " + catId, null);
    }

    // Income counterpart of mExpenseReAllocation, setting rollNo for one income category.
    public long mIncomeReAllocation(int catId, int index) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(ROLL_NO, index);
        return db.update(INCOME_TYPE, values, INCOME_ID + " = " + catId, null);
    }

    // Inserts an expense or income row and then moves the account balance: expenses debit the
    // account, income credits it. Any other mode inserts nothing and returns -1. The returned id
    // is the insert result, read before the balance change.
    public long mInsertTransaction(int modeId, int catId, int accountId, String currentDateTime, Double amount, String remarks) {
        if (modeId == Tags.MODE_EXPENSE) {
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MODE_ID, modeId);
            values.put(EXPENSE_ID, catId);
            values.put(ACCOUNT_ID, accountId);
            values.put(DATE_TIME, currentDateTime);
            values.put(AMOUNT, amount);
            values.put(REMARKS, remarks);
            long id = db.insert(EXPENSE_TRANSACTIONS, null, values);

            // The balance change runs as a separate statement after the insert and is applied even
            // when the insert returned -1.
            mDebit(accountId, amount);
            return id;
        }
        if (modeId == Tags.MODE_INCOME) {
            SQLiteDatabase db;
            db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MODE_ID, modeId);
            values.put(INCOME_ID, catId);
            values.put(ACCOUNT_ID, accountId);
            values.put(DATE_TIME, currentDateTime);
            values.put(AMOUNT, amount);
            values.put(REMARKS, remarks);
            long id = db.insert(EXPENSE_TRANSACTIONS, null, values);

            mCredit(accountId, amount);
            return id;
        } else return -1;
    }

    // Inserts a transfer row with fromAccount set to accountId1 and toAccount set to accountId2;
    // modeId is stored as passed in. accountId1 is debited and accountId2 credited, so the sum of
    // all balances is unchanged.
    public long mInsertTransferTransaction(int modeId, int accountId1, int accountId2, String currentDateTime, Double amount, String remarks) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MODE_ID, modeId);
        values.put(FROM_ACCOUNT, accountId1);
        values.put(TO_ACCOUNT, accountId2);
        values.put(DATE_TIME, currentDateTime);
        values.put(AMOUNT, amount);
        values.put(REMARKS, remarks);
        long id = db.insert(EXPENSE_TRANSACTIONS, null, values);
        mCredit(accountId2, amount);
        mDebit(accountId1, amount);
        return id;
    }

    // SQLiteOpenHelper runs this once, when the database file has no tables yet, inside its own
    // transaction. The tables come first, so the seeding steps that follow find the tables they
    // write to.
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_EXPENSE_TYPE);
        db.execSQL(CREATE_TABLE_INCOME_TYPE);
        db.execSQL(CREATE_TABLE_MODE_TYPE);
        db.execSQL(CREATE_TABLE_ACCOUNT);
        db.execSQL(CREATE_TABLE_TRANSACTIONS);
        db.execSQL(CREATE_TABLE_CURRENCIES);
        loadDefaultData(db);
        loadCurrenciesData(db);
    }

    // Runs every step whenever the version rises, with each step in its own try. A step that
    // fails, for example an ALTER on a column that is already there, is logged and skipped while
    // the later steps still run.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            try {
                // If rollNo already exists this ALTER throws, and the renumbering in the same
                // block is skipped, so an existing order is kept.
                db.execSQL("ALTER TABLE " + EXPENSE_TYPE + " ADD COLUMN " + ROLL_NO + " INTEGER");
                ArrayList<String> arrayEId = new ArrayList<>(getExpenseIDs(db));
                for (int i = 0; i < arrayEId.size(); i++) {
                    // Numbers categories from 0 in ascending id order: ids 3, 5 and 9 get rollNo
                    // 0, 1 and 2.
                    long resp = mOnUpgradeUpdateIndex(db, Integer.parseInt(arrayEId.get(i)), i, 1);
                    Log.d("hSQL", "mOnUpgradeUpdateIndex : EXPENSE : " + resp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }
            try {
                // Same add-and-renumber step for income categories, passing tableID 2 to
                // mOnUpgradeUpdateIndex.
                db.execSQL("ALTER TABLE " + INCOME_TYPE + " ADD COLUMN " + ROLL_NO + " INTEGER");
                ArrayList<String> arrayEId = new ArrayList<>(getIncomeIDs(db));
                for (int i = 0; i < arrayEId.size(); i++) {
                    long resp = mOnUpgradeUpdateIndex(db, Integer.parseInt(arrayEId.get(i)), i, 2);
                    Log.d("hSQL", "mOnUpgradeUpdateIndex : INCOME : " + resp);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }
            try {
                db.execSQL(CREATE_TABLE_CURRENCIES);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }
            try {
                // Loads currencies only when the table is empty, so running this upgrade again
                // does not add duplicate rows.
                Cursor c = db.rawQuery("SELECT count(*) FROM " + CURRENCY, null);
                c.moveToFirst();
                if (c.getInt(0) == 0) {
                    loadCurrenciesData(db);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("hSQL", e.getMessage());
            }
        }
    }

    // Rewrites one transaction and moves the balance by the difference between the old amount amt1
    // and the new amount amt2; modeId selects which fields are written but is not itself updated.
    // Returns the number of rows updated, or -1 for a mode that is not expense, income or
    // transfer.
    public long updateTransaction(int transId, int modeId, int expId, int incId, int accId, int accId1, int accId2,
                                  Double amt1, Double amt2, String remarks, String date) {
        SQLiteDatabase db;
        db = this.getWritableDatabase();
        long id = -1;

        if (modeId == Tags.MODE_EXPENSE) {
            ContentValues values = new ContentValues();
            values.put(EXPENSE_ID, expId);
            values.put(ACCOUNT_ID, accId);
            values.put(DATE_TIME, date);
            values.put(AMOUNT, amt2);
            values.put(REMARKS, remarks);
            id = db.update(EXPENSE_TRANSACTIONS, values, TRANS_ID + " = " + transId, null);
            // For an expense, a lower new amount returns money to the account: amt1 100 and amt2
            // 80 credit 20, while amt2 130 credits -30, which lowers the balance by 30.
            Double amt = amt1 - amt2;
            mCredit(accId, amt);
        }
        if (modeId == Tags.MODE_INCOME) {
            ContentValues values = new ContentValues();
            values.put(INCOME_ID, incId);
            values.put(ACCOUNT_ID, accId);
            values.put(DATE_TIME, date);
            values.put(AMOUNT, amt2);
            values.put(REMARKS, remarks);
            id = db.update(EXPENSE_TRANSACTIONS, values, TRANS_ID + " = " + transId, null);
            // For income the difference is debited: amt1 100 and amt2 150 debit -50, which raises
            // the balance by 50.
            Double amt = amt1 - amt2;
            mDebit(accId, amt);
        }
        if (modeId == Tags.MODE_TRANSFER) {
            ContentValues values = new ContentValues();
            values.put(FROM_ACCOUNT, accId1);
            values.put(TO_ACCOUNT, accId2);
            values.put(DATE_TIME, date);
            values.put(AMOUNT, amt2);
            values.put(REMARKS, remarks);
            id = db.update(EXPENSE_TRANSACTIONS, values, TRANS_ID + " = " + transId, null);
            // For a transfer the difference goes back to accId1 and is taken from accId2: amt1 100
            // and amt2 60 credit 40 to the source and debit 40 from the destination.
            Double amt = amt1 - amt2;
            mCredit(accId1, amt);
            mDebit(accId2, amt);
        }
        return id;
    }
}
