// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxAdListener, written for
// this app; ad and SDK services are not rebuilt.
package com.applovin.mediation;

/**
 * Load and display events of an ad.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);

    void onAdClicked(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayFailed(MaxAd ad, MaxError error);
}
