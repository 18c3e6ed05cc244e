/*
 * Read-only record of one transaction together with display details for everything it refers to.
 * It covers its mode, expense type, income type, account, and from- and to-accounts, each with an
 * id, name, colour int and icon bytes, plus the amount, date-time text and remarks. The
 * constructor fixes every value and there are no setters, so a changed transaction needs a new
 * instance. The class accepts any combination of filled or empty groups.
 */
package com.selvevik.expenseincometracker.model;

public class DataTransaction {
    private int iTransId;
    private int iModeId;
    private int iExpenseId;
    private int iExpenseColor;
    private int iIncomeId;
    private int iIncomeColor;
    private int iAccountId;
    private int iAccountColor;
    private int iFromAccount;
    private int iFromAccountColor;
    private int iToAccount;
    private int iToAccountColor;

    private String sModeName;
    private String sExpenseName;
    private String sIncomeName;
    private String sAccountName;
    private String sFromAccountName;
    private String sToAccountName;
    private String sRemarks;

    /**
     * Icon arrays are kept by reference, and the getters hand back those same arrays.
     */
    private byte[] bExpenseIcon;
    private byte[] bIncomeIcon;
    private byte[] bAccountIcon;
    private byte[] bFromAccountIcon;
    private byte[] bToAccountIcon;

    /**
     * Boxed Double, so it is null whenever the caller passes null, and code that unboxes it must
     * allow for that.
     */
    private Double dAmount;
    /**
     * Kept as text, with no parsing or format check here.
     */
    private String dDateTime;

    /**
     * Parameters are grouped per related item (id, name, colour, icon) rather than in field order.
     * Neighbouring parameters of the same type can be swapped without a compile error, for example
     * an expense colour passed where the expense id belongs, so callers must follow this order
     * exactly.
     */
    public DataTransaction(int iTransId, int iModeId, String sModeName, int iExpenseId, String sExpenseName, int iExpenseColor, byte[] bExpenseIcon, int iIncomeId, String sIncomeName, int iIncomeColor, byte[] bIncomeIcon, int iAccountId, String sAccountName, int iAccountColor, byte[] bAccountIcon, int iFromAccount, String sFromAccountName, int iFromAccountColor, byte[] bFromAccountIcon, int iToAccount, String sToAccountName, int iToAccountColor, byte[] bToAccountIcon, Double dAmount, String dDateTime, String sRemarks) {
        this.iTransId = iTransId;
        this.iModeId = iModeId;
        this.iExpenseId = iExpenseId;
        this.iExpenseColor = iExpenseColor;
        this.iIncomeId = iIncomeId;
        this.iIncomeColor = iIncomeColor;
        this.iAccountId = iAccountId;
        this.iAccountColor = iAccountColor;
        this.iFromAccount = iFromAccount;
        this.iFromAccountColor = iFromAccountColor;
        this.iToAccount = iToAccount;
        this.iToAccountColor = iToAccountColor;
        this.sModeName = sModeName;
        this.sExpenseName = sExpenseName;
        this.sIncomeName = sIncomeName;
        this.sAccountName = sAccountName;
        this.sFromAccountName = sFromAccountName;
        this.sToAccountName = sToAccountName;
        this.sRemarks = sRemarks;
        this.bExpenseIcon = bExpenseIcon;
        this.bIncomeIcon = bIncomeIcon;
        this.bAccountIcon = bAccountIcon;
        this.bFromAccountIcon = bFromAccountIcon;
        this.bToAccountIcon = bToAccountIcon;
        this.dAmount = dAmount;
        this.dDateTime = dDateTime;
    }

    public byte[] getbAccountIcon() {
        return bAccountIcon;
    }

    public byte[] getbExpenseIcon() {
        return bExpenseIcon;
    }

    public byte[] getbFromAccountIcon() {
        return bFromAccountIcon;
    }

    public byte[] getbIncomeIcon() {
        return bIncomeIcon;
    }

    public byte[] getbToAccountIcon() {
        return bToAccountIcon;
    }

    public Double getdAmount() {
        return dAmount;
    }

    public String getdDateTime() {
        return dDateTime;
    }

    public int getiAccountColor() {
        return iAccountColor;
    }

    public int getiAccountId() {
        return iAccountId;
    }

    public int getiExpenseColor() {
        return iExpenseColor;
    }

    public int getiExpenseId() {
        return iExpenseId;
    }

    public int getiFromAccount() {
        return iFromAccount;
    }

    public int getiFromAccountColor() {
        return iFromAccountColor;
    }

    public int getiIncomeColor() {
        return iIncomeColor;
    }

    public int getiIncomeId() {
        return iIncomeId;
    }

    public int getiModeId() {
        return iModeId;
    }

    public int getiToAccount() {
        return iToAccount;
    }

    public int getiToAccountColor() {
        return iToAccountColor;
    }

    /**
     * Each getter returns its stored value unchanged, including any null passed to the
     * constructor.
     */
    public int getiTransId() {
        return iTransId;
    }

    public String getsAccountName() {
        return sAccountName;
    }

    public String getsExpenseName() {
        return sExpenseName;
    }

    public String getsFromAccountName() {
        return sFromAccountName;
    }

    public String getsIncomeName() {
        return sIncomeName;
    }

    public String getsModeName() {
        return sModeName;
    }

    public String getsRemarks() {
        return sRemarks;
    }

    public String getsToAccountName() {
        return sToAccountName;
    }
}
