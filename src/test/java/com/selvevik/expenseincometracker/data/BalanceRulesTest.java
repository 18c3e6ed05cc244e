/*
 * Checks how DbHelper moves the Cash (id 1) and Card (id 2) balances as transactions are inserted,
 * updated and deleted. Each test reads balances back through getAccountType and rows through
 * getAllTransaction. Mode 1 debits the account, mode 2 credits it, and mode 3 is a transfer
 * written only by mInsertTransferTransaction. Any other mode is refused with -1.
 */
package com.selvevik.expenseincometracker.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvevik.expenseincometracker.model.DataAccountType;
import com.selvevik.expenseincometracker.model.DataTransaction;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The balance rules of DbHelper: inserting, transferring, updating and deleting transactions move
 * the default accounts Cash (id 1) and Card (id 2), which start at about zero.
 */
@RunWith(RobolectricTestRunner.class)
public class BalanceRulesTest {
    /**
     * DATE falls in month "03" of "2024", the month and year transactions() asks for, so every row
     * inserted here is listed.
     */
    static final String DATE = "05/03/2024 Tue";
    final DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());

    /**
     * Scans all accounts for the id, so an unknown id fails the test instead of reading as zero.
     */
    private double balance(int id) {
        for (DataAccountType a : db.getAccountType(db.getWritableDatabase())) {
            if (a.getmAccountId() == id) return a.getmAccountBalance();
        }
        throw new AssertionError("no account " + id);
    }

    /**
     * A 1e-6 tolerance covers the doubles summed from several balance moves.
     */
    private void assertBalances(double cash, double card) {
        assertEquals(cash, balance(1), 1e-6);
        assertEquals(card, balance(2), 1e-6);
    }

    private List<DataTransaction> transactions() {
        return db.getAllTransaction(db.getWritableDatabase(), "03", "2024");
    }

    @Test
    public void insertsDebitExpensesCreditIncomesAndTransfer() {
        // Expense 40 on account 1 gives cash -40. Income 100 on account 2 then gives card 100.
        assertTrue(db.mInsertTransaction(1, 2, 1, DATE, 40.0, "food") > 0);
        assertBalances(-40, 0);
        assertTrue(db.mInsertTransaction(2, 1, 2, DATE, 100.0, "pay") > 0);
        assertBalances(-40, 100);
        // Mode 3 through mInsertTransaction is refused with -1 and moves nothing.
        assertEquals(-1, db.mInsertTransaction(3, 1, 1, DATE, 5.0, "none"));
        assertBalances(-40, 100);
        // Transfer 30 from account 2 to 1: card 100-30=70, cash -40+30=-10.
        assertTrue(db.mInsertTransferTransaction(3, 2, 1, DATE, 30.0, "move") > 0);
        assertBalances(-10, 70);

        List<DataTransaction> list = transactions();
        assertEquals(3, list.size());
        // The last row inserted, the transfer, comes back first.
        DataTransaction transfer = list.get(0);
        assertEquals(3, transfer.getiModeId());
        assertEquals(2, transfer.getiFromAccount());
        assertEquals(1, transfer.getiToAccount());
        assertEquals(30.0, transfer.getdAmount(), 0);
    }

    @Test
    public void updatesMoveTheDifferenceAndDeletesReverseEachMode() {
        int expense = (int) db.mInsertTransaction(1, 1, 1, DATE, 40.0, "");
        int income = (int) db.mInsertTransaction(2, 1, 2, DATE, 100.0, "");
        int transfer = (int) db.mInsertTransferTransaction(3, 2, 1, DATE, 30.0, "");
        assertBalances(-10, 70);

        // Each update moves only the difference. Expense 40→50 gives cash -20. Income 100→80 gives
        // card 50. Transfer 30→20 gives card 60 and cash -30.
        assertEquals(1, db.updateTransaction(expense, 1, 1, 0, 1, 0, 0, 40.0, 50.0, "", DATE));
        assertBalances(-20, 70);
        assertEquals(1, db.updateTransaction(income, 2, 0, 1, 2, 0, 0, 100.0, 80.0, "", DATE));
        assertBalances(-20, 50);
        assertEquals(1, db.updateTransaction(transfer, 3, 0, 0, 0, 2, 1, 30.0, 20.0, "", DATE));
        assertBalances(-30, 60);
        // Unknown mode 4 is refused and leaves balances and amounts as they were.
        assertEquals(-1, db.updateTransaction(expense, 4, 1, 0, 1, 0, 0, 50.0, 10.0, "", DATE));
        assertBalances(-30, 60);
        double total = 0;
        for (DataTransaction t : transactions()) total += t.getdAmount();
        // The stored amounts are the updated ones: 50+80+20=150.
        assertEquals(150.0, total, 0);

        // Deletes reverse each mode. Expense 50 gives cash 20, income 80 gives card -20, and
        // transfer 20 brings both back to 0.
        db.deleteTransactionRecord(expense, 1, 1, 0, 0, 50.0);
        assertBalances(20, 60);
        db.deleteTransactionRecord(income, 2, 2, 0, 0, 80.0);
        assertBalances(20, -20);
        db.deleteTransactionRecord(transfer, 3, 0, 2, 1, 20.0);
        assertBalances(0, 0);
        assertTrue(transactions().isEmpty());
    }
}
