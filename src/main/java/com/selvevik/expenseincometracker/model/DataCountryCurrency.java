/*
 * Pairs a country name with a currency name and a currency symbol, and all three can be changed
 * through setters.
 */
package com.selvevik.expenseincometracker.model;

public class DataCountryCurrency {
    /**
     * These fields are package-private, so classes in this package can also read and change them
     * directly, bypassing the setters.
     */
    String countryName;
    String currencyName;
    String currencySymbol;


    public DataCountryCurrency(String countryName, String currencyName, String currencySymbol) {
        this.countryName = countryName;
        this.currencyName = currencyName;
        this.currencySymbol = currencySymbol;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
