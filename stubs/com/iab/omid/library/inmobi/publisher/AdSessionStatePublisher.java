// Plain stand-in for the OMID SDK (InMobi build) ad session state publisher, written for this app;
// ad and SDK services are not rebuilt.
package com.iab.omid.library.inmobi.publisher;

/**
 * Receives the screen-off state of its ad session and keeps the last value and the number of
 * times it was told.
 */
public class AdSessionStatePublisher {

    public boolean lastScreenOff;
    public int timesTold;

    public void setScreenOff(boolean screenOff) {
        lastScreenOff = screenOff;
        timesTold++;
    }
}
