// Plain stand-in helper for the AppLovin MAX SDK classes in com.applovin.mediation.ads, written for
// this app; ad and SDK services are not rebuilt.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

/**
 * Every load ends in a no-fill failure, reported on the main looper as the SDK reports its
 * callbacks.
 */
final class NoFill {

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

    static void report(String adUnitId, MaxAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, ERROR);
            }
        });
    }
}
