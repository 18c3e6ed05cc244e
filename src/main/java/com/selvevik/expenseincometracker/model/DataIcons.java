/*
 * Wraps one icon's byte array and returns the same reference it was given.
 */
package com.selvevik.expenseincometracker.model;

public class DataIcons {
    private byte[] mIcon;

    public DataIcons(byte[] mIcon) {
        this.mIcon = mIcon;
    }

    public byte[] getmIcon() {
        return mIcon;
    }
}
