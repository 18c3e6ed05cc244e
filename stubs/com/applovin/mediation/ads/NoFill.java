// Plain stand-in helper for the AppLovin MAX SDK classes in com.applovin.mediation.ads, written for
// this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * A full-screen ad whose loads never fill: every load ends in a no-fill failure, reported on the
 * main looper as the SDK reports its callbacks, so it is never ready and showAd does nothing.
 */
abstract class NoFill {

    private static final MaxError ERROR = new MaxError() {
        @Override
        public String getMessage() {
            return "No fill";
        }

        @Override
        public int getCode() {
            return 204;
        }
    };

    private final String adUnitId;
    private MaxAdListener listener;

    NoFill(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        report(adUnitId, listener);
    }

    public boolean isReady() {
        return false;
    }

    public void showAd() {
    }

    static void report(String adUnitId, MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, ERROR);
            }
        });
    }
}
