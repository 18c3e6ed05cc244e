/*
 * Read-only holder for one income type in a summary: its id, name, colour, icon, amount, a total
 * and an integer percentage. Nothing here computes the percentage or checks it against the amount
 * and total; every value comes from the caller.
 */
package com.selvevik.expenseincometracker.model;

public class DataSummeryIncomeType {

    private int IncomeTypeID;
    private String Income;
    private int IncomeColor;
    private byte[] IncomeIcon;
    /**
     * Amount and Total are boxed and may be null; the icon array is returned by reference.
     */
    private Double Amount;
    private Double Total;
    private int Percentage;

    public DataSummeryIncomeType(int incomeTypeID, String income, int incomeColor, byte[] incomeIcon, Double amount, Double total, int percentage) {
        IncomeTypeID = incomeTypeID;
        Income = income;
        IncomeColor = incomeColor;
        IncomeIcon = incomeIcon;
        Amount = amount;
        Total = total;
        Percentage = percentage;
    }

    public Double getAmount() {
        return Amount;
    }

    public int getIncomeTypeID() {
        return IncomeTypeID;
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

    public int getPercentage() {
        return Percentage;
    }

    public Double getTotal() {
        return Total;
    }
}
