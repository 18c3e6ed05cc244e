/*
 * Shared integer and string constants: request codes, mode numbers that the category dialog
 * compares against, and preference keys such as KEY_MONTH and KEY_YEAR that PreferenceUtils reads.
 */
package com.selvevik.expenseincometracker.utilities;

/**
 * @description: To save Key-value for constant
 */
public class Tags {

    public static final int REQUEST_CODE_ADD_EXPENSE = 101;
    public static final int REQUEST_CODE_ADD_INCOME = 102;
    public static final int REQUEST_CODE_ADD_ACCOUNT = 103;
    public static final String TAG_TYPE = "type";
    public static final int DEFAULT_ID = 9999;
    public static final String IS_EXPENSE = "IS_EXPENSE";
    /**
     * The mode values 1 to 4 are distinct; the dialog branches on MODE_EXPENSE, MODE_INCOME and
     * MODE_ACCOUNT, so other values match none of its branches.
     */
    public final static int MODE_EXPENSE = 1;
    public final static int MODE_INCOME = 2;
    public final static int MODE_TRANSFER = 3;
    public static final String CURRENCY = "Currency";
    public static final String CURRENCY_NAME = "CURRENCY_NAME";
    public static final String SPAN_COUNT = "SPAN_COUNT";
    public static final String IS_DEFAULT_THEME = "IS_DEFAULT_THEME";
    public static final String KEY_MONTH="keyMonth";
    public static final String KEY_YEAR="keyYear";
    public final static int MODE_ACCOUNT = 4;
}
