// Plain stand-in for the AppLovin MAX SDK class com.applovin.mediation.MaxAd, written for this app;
// ad and SDK services are not rebuilt.
package com.applovin.mediation;

/**
 * A loaded ad. No ad ever loads here.
 */
public interface MaxAd {
}
