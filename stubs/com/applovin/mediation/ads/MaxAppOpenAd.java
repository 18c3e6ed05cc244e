// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.ads.MaxAppOpenAd, written
// for this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.content.Context;

/**
 * An app-open ad; its loads never fill, so it is never ready and showAd does nothing.
 */
public class MaxAppOpenAd extends NoFill {

    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId);
    }
}
