// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxAdView, written for
// this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdListener;

/**
 * A banner view; its loads never fill.
 */
public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.report(adUnitId, listener);
    }
}
