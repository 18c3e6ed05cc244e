// Plain stand-in for the OMID SDK (InMobi build) ad session registry, written for this app; ad and
// SDK services are not rebuilt.
package com.iab.omid.library.inmobi.internal;

import com.iab.omid.library.inmobi.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The single registry of ad sessions: getInstance() is the instance, add(AdSession) registers a
 * session and getAdSessions() returns the registered ones.
 */
public class AdSessionRegistry {

    private static final AdSessionRegistry instance = new AdSessionRegistry();
    private final ArrayList<AdSession> adSessions = new ArrayList<>();

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public Collection<AdSession> getAdSessions() {
        return adSessions;
    }

    public void add(AdSession adSession) {
        adSessions.add(adSession);
    }
}
