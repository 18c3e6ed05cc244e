// Plain stand-in for the OMID SDK (InMobi build) ad session registry, written for this app; ad and
// SDK services are not rebuilt.
package com.iab.omid.library.inmobi.internal;

import com.iab.omid.library.inmobi.adsession.a_2;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The single registry of ad sessions: c() is the instance, a(a_2) registers a session and b()
 * returns the registered ones.
 */
public class c_2 {

    private static final c_2 instance = new c_2();
    private final ArrayList<a_2> adSessions = new ArrayList<>();

    public static c_2 c() {
        return instance;
    }

    public Collection<a_2> b() {
        return adSessions;
    }

    public void a(a_2 adSession) {
        adSessions.add(adSession);
    }
}
