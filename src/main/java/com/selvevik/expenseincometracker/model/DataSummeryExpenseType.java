/*
 * Read-only holder for one expense type in a summary: its id, name, colour, icon, amount, a total
 * and an integer percentage. Nothing here computes the percentage or checks it against the amount
 * and total; every value comes from the caller.
 */
package com.selvevik.expenseincometracker.model;

public class DataSummeryExpenseType {

    private int ExpenseTypeID;
    private String Expense;
    private int ExpenseColor;
    private byte[] ExpenseIcon;
    /**
     * Amount and Total are boxed and may be null; the icon array is returned by reference.
     */
    private Double Amount;
    private Double Total;
    private int Percentage;

    public DataSummeryExpenseType(int expenseTypeID, String expense, int expenseColor, byte[] expenseIcon, Double amount, Double total, int percentage) {
        ExpenseTypeID = expenseTypeID;
        Expense = expense;
        ExpenseColor = expenseColor;
        ExpenseIcon = expenseIcon;
        Amount = amount;
        Total = total;
        Percentage = percentage;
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

    public int getPercentage() {
        return Percentage;
    }

    public Double getTotal() {
        return Total;
    }
}
