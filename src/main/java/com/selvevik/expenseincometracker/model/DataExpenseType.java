/*
 * Read-only holder for one expense type: its id, name, colour, icon bytes, an amount and an index,
 * each returned exactly as passed to the constructor.
 */
package com.selvevik.expenseincometracker.model;

public class DataExpenseType {

    private int ExpenseTypeID;
    private String Expense;
    private int ExpenseColor;
    /**
     * The icon array is kept and returned by reference.
     */
    private byte[] ExpenseIcon;
    /**
     * Boxed Double, so a null passed in comes back unchanged from getAmount.
     */
    private Double Amount;
    private int Index;

    public DataExpenseType(int expenseTypeID, String expense, int expenseColor, byte[] expenseIcon, Double amount, int index) {
        ExpenseTypeID = expenseTypeID;
        Expense = expense;
        ExpenseColor = expenseColor;
        ExpenseIcon = expenseIcon;
        Amount = amount;
        Index = index;
    }

    public Double getAmount() {
        return Amount;
    }

    public String getExpense() {
        return Expense;
    }

    public int getExpenseColor() {
        return ExpenseColor;
    }

    public byte[] getExpenseIcon() {
        return ExpenseIcon;
    }

    public int getExpenseTypeID() {
        return ExpenseTypeID;
    }

    public int getIndex() {
        return Index;
    }
}
