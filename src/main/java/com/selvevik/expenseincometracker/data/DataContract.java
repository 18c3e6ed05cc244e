/*
 * Names the database tables and their columns as string constants, with one nested holder class
 * per table: transactions, account, and master lists for modes, currencies, income types and
 * expense types. Each holder implements BaseColumns, so every table also has the inherited _ID
 * constant as the name of its row key column. The outer class only groups these holders, and its
 * constants are reached statically through the nested classes.
 */
package com.selvevik.expenseincometracker.data;

import android.provider.BaseColumns;

class DataContract {

    /**
     * The private constructor keeps the contract itself from being instantiated.
     */
    private DataContract() {}


    /*
    * class defines table contents of the transactions table
    * */

    static final class ColumnsTransactions implements BaseColumns {

        /**
         * TABLE_NAME is declared again in every holder, so it must be qualified:
         * ColumnsAccount.TABLE_NAME gives "account", while ColumnsTransactions.TABLE_NAME gives
         * "transactions".
         */
        static final String TABLE_NAME = "transactions";

        private ColumnsTransactions() {}

        static final String COLUMN_TRANSACTION_TYPE = "transaction_type";

        static final String COLUMN_TYPE_ID = "type_id";

        static final String COLUMN_TRANSACTION_DATE = "transaction_date";

        /**
         * This is a separate column from COLUMN_TRANSACTION_DATE, so a query must name whichever
         * of the two it stores, filters or sorts by.
         */
        static final String COLUMN_TRANSACTION_DATE_LONG = "transaction_date_in_long";

        static final String COLUMN_TRANSACTION_AMOUNT = "transaction_amount";

        static final String COLUMN_TRANSACTION_DESC = "transaction_desc";

        static final String COLUMN_TRANSACTION_LATITUDE = "latitude";

        static final String COLUMN_TRANSACTION_LONGITUDE = "longitude";

        static final String COLUMN_TRANSACTION_LOCATION = "location";

        static final String COLUMN_TRANSACTION_WALLET_ID = "wallet_id";

    }


    /*
     * class defines table contents of the account table
     * */

    static final class ColumnsAccount implements BaseColumns {

        static final String TABLE_NAME = "account";

        private ColumnsAccount() {}

        static final String COLUMN_ACCOUNT_NAME = "account_name";

        static final String COLUMN_ACCOUNT_AMOUNT = "account_amount";

        static final String COLUMN_ACCOUNT_COLOR = "account_color";

        static final String COLUMN_ACCOUNT_ICON = "account_icon";

    }


    /*
     * class defines table contents for mode
     * */

    static final class ColumnsModeMaster implements BaseColumns {

        static final String TABLE_NAME = "mode_master";

        private ColumnsModeMaster() {}

        /**
         * COLUMN_MASTER_NAME is declared in four holders with different values ("mode_name",
         * "currency_name", "income_name", "expense_name"), so it must always be qualified by its
         * class.
         */
        static final String COLUMN_MASTER_NAME = "mode_name";

    }


    /*
     * class defines table contents for currency
     * */

    static final class ColumnsCurrenciesMaster implements BaseColumns {

        static final String TABLE_NAME = "currency_master";

        ColumnsCurrenciesMaster() {}

        /**
         * Besides _ID, each currency row has three text columns: the ISO code, the name and the
         * symbol.
         */
        static final String COLUMN_MASTER_ISO = "currency_iso";

        static final String COLUMN_MASTER_NAME = "currency_name";

        static final String COLUMN_MASTER_SYMBOL = "currency_symbol";

    }

    /**
     * class defines table contents for income type
     * */

    static final class ColumnsIncomeTypeMaster implements BaseColumns {

        static final String TABLE_NAME = "income_type_master";

        ColumnsIncomeTypeMaster() {}

        static final String COLUMN_MASTER_NAME = "income_name";

        static final String COLUMN_MASTER_ICON = "income_icon";

        static final String COLUMN_MASTER_COLOR = "income_color";

    }

    /**
     * class defines table contents for expense type
     * */

    static final class ColumnsExpenseTypeMaster implements BaseColumns {

        static final String TABLE_NAME = "expense_type_master";

        ColumnsExpenseTypeMaster() {}

        /**
         * The income and expense masters match column for column but use different prefixes, so
         * code that reads either table must switch TABLE_NAME and all three column constants
         * together.
         */
        static final String COLUMN_MASTER_NAME = "expense_name";

        static final String COLUMN_MASTER_ICON = "expense_icon";

        static final String COLUMN_MASTER_COLOR = "expense_color";

    }

}
