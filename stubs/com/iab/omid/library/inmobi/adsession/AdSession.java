// Plain stand-in for the OMID SDK (InMobi build) ad session class, written for this app; ad and SDK
// services are not rebuilt.
package com.iab.omid.library.inmobi.adsession;

import com.iab.omid.library.inmobi.publisher.AdSessionStatePublisher;

/**
 * An ad session with its state publisher.
 */
public class AdSession {

    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
