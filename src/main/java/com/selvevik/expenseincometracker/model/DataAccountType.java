/*
 * Holds one account's id, name, balance, colour and icon bytes exactly as passed to the
 * constructor; the balance is the only value that can change afterwards.
 */
package com.selvevik.expenseincometracker.model;

public class DataAccountType {
    private int mAccountId;
    private String mAccountName;
    /**
     * Boxed, so it may be null, and callers that unbox it must allow for that.
     */
    private Double mAccountBalance;
    private int mAccountColor;
    /**
     * The icon array is stored and returned by reference, not copied.
     */
    private byte[] mAccountIcon;

    public DataAccountType(int mAccountId, String mAccountName, Double mAccountBalance, int mAccountColor, byte[] mAccountIcon) {
        this.mAccountId = mAccountId;
        this.mAccountName = mAccountName;
        this.mAccountBalance = mAccountBalance;
        this.mAccountColor = mAccountColor;
        this.mAccountIcon = mAccountIcon;
    }

    public Double getmAccountBalance() {
        return mAccountBalance;
    }

    public int getmAccountColor() {
        return mAccountColor;
    }

    public byte[] getmAccountIcon() {
        return mAccountIcon;
    }

    public int getmAccountId() {
        return mAccountId;
    }

    public String getmAccountName() {
        return mAccountName;
    }

    public void setmAccountBalance(Double mAccountBalance) {
        this.mAccountBalance = mAccountBalance;
    }
}
