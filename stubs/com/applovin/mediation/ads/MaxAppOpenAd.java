// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxAppOpenAd, written
// for this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;

/**
 * An app-open ad; its loads never fill, so it is never ready and showAd does nothing.
 */
public class MaxAppOpenAd {

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(adUnitId, listener);
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }
}
