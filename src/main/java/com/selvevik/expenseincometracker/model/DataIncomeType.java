/*
 * Read-only holder for one income type: its id, name, colour, icon bytes, an amount and an index,
 * each returned exactly as passed to the constructor.
 */
package com.selvevik.expenseincometracker.model;

public class DataIncomeType {

    private int IncomeTypeID;
    private String Income;
    private int IncomeColor;
    /**
     * The icon array is kept and returned by reference.
     */
    private byte[] IncomeIcon;
    /**
     * Boxed Double, so a null passed in comes back unchanged from getAmount.
     */
    private Double Amount;
    private int Index;

    public DataIncomeType(int incomeTypeID, String income, int incomeColor, byte[] incomeIcon, Double amount, int index) {
        IncomeTypeID = incomeTypeID;
        Income = income;
        IncomeColor = incomeColor;
        IncomeIcon = incomeIcon;
        Amount = amount;
        Index = index;
    }

    public Double getAmount() {
        return Amount;
    }

    public String getIncome() {
        return Income;
    }

    public int getIncomeColor() {
        return IncomeColor;
    }

    public byte[] getIncomeIcon() {
        return IncomeIcon;
    }

    public int getIncomeTypeID() {
        return IncomeTypeID;
    }

    public int getIndex() {
        return Index;
    }
}
