// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxInterstitialAd,
// written for this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.app.Activity;

/**
 * An interstitial ad; its loads never fill, so it is never ready and showAd does nothing.
 */
public class MaxInterstitialAd extends NoFill {

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId);
    }
}
