// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxError, written for this
// app; ad and SDK services are not rebuilt.
package com.applovin.mediation;

/**
 * Why an ad failed to load or show.
 */
public interface MaxError {
    String getMessage();

    int getCode();
}
