package com.selvevik.expenseincometracker.utilities;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;

/**
 * AppLovin MAX ads for the screens: a banner load on every call, and an interstitial on every
 * fifth FullscreenAd_Counter call across the process, shown once it reports ready.
 */
public class AdApplovin implements MaxAdListener {

    private static int iFullscreenCount = 0;
    private MaxInterstitialAd interstitialAd;

    // No layout has an ad container, so the banner is loaded but not attached.
    public void BannerAd(Activity activity) {
        MaxAdView adView = new MaxAdView(Util.APPLOVIN_BANNER, activity);
        adView.setListener(this);
        adView.loadAd();
    }

    public void FullscreenAd_Counter(Activity activity) {
        iFullscreenCount++;
        if (iFullscreenCount % 5 != 0) {
            return;
        }
        interstitialAd = new MaxInterstitialAd(Util.APPLOVIN_INTER, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    public void onAdLoaded(@NonNull MaxAd ad) {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd();
        }
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd ad) {
    }

    @Override
    public void onAdHidden(@NonNull MaxAd ad) {
    }

    @Override
    public void onAdClicked(@NonNull MaxAd ad) {
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
        Log.e("onAdLoadFailed: ", adUnitId + " " + error.getMessage());
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd ad, @NonNull MaxError error) {
        Log.e("onAdDisplayFailed: ", error.getMessage());
    }
}
