package com.selvevik.expenseincometracker.data;

import com.github.mikephil.charting.utils.Utils;

/**
 * Arrays in one group are parallel: the same index in names, colors, icons and ids describes one
 * entry, so lengths and order must match.
 */
class DefaultData {

    /**
     * default expense category
     * default expense category names
     * default expense category colors
     * default expense category Icons
     * */

    static final String[] expenseCategoryNames = {
            "Health", "Medical", "Transport", "Restaurant", "Shopping", "Leisure", "Gift", "Fuel"
    };

    /**
     * Colors are written as 0xRRGGBB with no alpha byte, so the top eight bits are zero.
     */
    static final int[] expenseCategoryColors = {
            0xF44336, 0x9C27B0, 0x3F51B5, 0x03A9F4, 0x009688, 0x8BC34A, 0xFFEB3B, 0xFF9800
    };

    static final String[] expenseCategoryIcons = {
            "health.png", "medical.png", "taxi.png", "restaurant.png", "shopping.png", "movies.png",
            "gift.png", "gas_station.png"
    };


    /**
     * default expense IDs:
     * default health ID = 1
     * default medical ID = 2
     * default taxi ID = 3
     * default restaurant ID = 4
     * default shopping ID = 5
     * default movies ID = 6
     * default gift ID = 7
     * default gas id = 8
     * */

    static final int expenseCategoryIds[] = {1, 2, 3, 4, 5, 6, 7, 8};


    /**
     * default income category
     * default income category names
     * default income category colors
     * default income category Icons
     * */

    static final String[] incomeCategoryNames = {
            "Salary"
    };

    static final int[] incomeCategoryColors = {
            0x673AB7
    };

    static final String[] incomeCategoryIcons = {
            "salary.png"
    };

    /**
     * default income IDs:
     * default Salary ID = 1
     * */

    static final int[] incomeCategoryIds = {1};


    /**
     * default transaction type
     * EXPENSE = 0
     * INCOME = 1
     * TRANSFER = 2
     * the position in this array should be same as in block above
     * */

    static final String[] transactionTypeNames = {
            "Expense", "Income", "Transfer"
    };


    /**
     * default wallet names
     * default wallet initial amount
     * default wallet colors
     * default wallet icons
     * */

    static final String[] walletNames = {
            "Cash", "Card"
    };

    /**
     * Wallets start at the charting library's Utils.DOUBLE_EPSILON, a tiny positive double rather
     * than exactly zero; the array holds boxed Double values.
     */
    static final Double[] defaultWalletAmounts = {
            Utils.DOUBLE_EPSILON, Utils.DOUBLE_EPSILON
    };

    static final int[] walletColors = {
            0xFFC107, 0x673AB7
    };

    static final String[] walletIcons = {
            "cash.png", "card.png"
    };
}
