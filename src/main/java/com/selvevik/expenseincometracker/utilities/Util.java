/*
 * Holds preference key names, ad type strings and ad unit identifiers as static strings, plus one
 * mutable static flag.
 */
package com.selvevik.expenseincometracker.utilities;

/**
 * @description: To save Key-value for constant
 */
public class Util {

    public static final String PASSWORD = "passwordpin";
    /**
     * ADTYPE holds the same string as ADTYPEAPPLOVIN, so comparing ADTYPE with it is true.
     */
    public static final String ADTYPE = "ADTYPEAPPLOVIN";
    public static final String ADTYPEAPPLOVIN = "ADTYPEAPPLOVIN";
    public static final String ADTYPEGOOGLE = "ADTYPEGOOGLE";
    /**
     * Not final, so any code can change it and every reader sees the same value for the life of
     * the process.
     */
    public static boolean ISPassSet = false;
    public static String ISSECURITYQUESTTIONSET="issecurityquestionset";
    public static final String LOGIN_PREFERENCE_KEY_QUESTIONS = "securityquestion";
    public static final String LOGIN_PREFERENCE_KEY_ANSWER = "securityanswer";

    public static final String APPLOVIN_BANNER = "YOUR_APPLOVIN_BANNER_AD_UNIT_ID";
    public static final String APPLOVIN_INTER = "YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID";
    public static final String APPLOVIN_APP_OPEN = "YOUR_APPLOVIN_APP_OPEN_AD_UNIT_ID";
    public static final String APPLOVIN_SDK_ID = "YOUR_APPLOVIN_SDK_KEY";
}
