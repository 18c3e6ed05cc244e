package com.iab.omid.library.inmobi.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.iab.omid.library.inmobi.adsession.AdSession;

import java.lang.ref.WeakReference;

/**
 * Tracks screen-off and locked, and notifies sessions only when their combined state changes.
 */
public class ScreenStateTracker {

    @SuppressLint("StaticFieldLeak")
    private static ScreenStateTracker instance = new ScreenStateTracker();

    private boolean screenOff = false;
    private boolean locked = false;

    private WeakReference<Context> contextReference;

    public void updateLockState() {
        boolean isLocked;

        // register(Context) must run first, because contextReference is null until then. Once the
        // context is collected, this returns without doing anything.
        Context context = contextReference.get();

        if (context == null) {
            return;
        }

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            isLocked = myKM.isDeviceLocked();
        } else {
            isLocked = myKM.inKeyguardRestrictedInputMode();
        }
    
        // This must run before locked is updated, because the comparison reads the previous value.
        notifySessions(screenOff, isLocked);
    
        locked = isLocked;
    }

    public void register(Context context) {
        if (context == null) {
            return;
        }

        contextReference = new WeakReference<Context>(context);

        IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        theFilter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                boolean newScreenOff;

                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    newScreenOff = true;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    newScreenOff = false;
                } else {
                    return;
                }

                // Same ordering applies here: notify first, then store screenOff, since the
                // comparison reads the old value.
                notifySessions(newScreenOff, locked);

                screenOff = newScreenOff;
            }
        }, theFilter);
    }

    // Notifies ad sessions only when the combined screen-off/locked state changes.
    public void notifySessions(boolean newScreenOff, boolean newLocked) {
        // Example: if the screen turns off while the device is already locked, wasOff and isOffNow
        // are both true, so nothing is sent.
        boolean isOffNow = newLocked || newScreenOff;
        boolean wasOff = locked || screenOff;

        if (isOffNow == wasOff) {
            return;
        }

        for (AdSession adSession : AdSessionRegistry.getInstance().getAdSessions()) {
            adSession.getAdSessionStatePublisher().setScreenOff(isOffNow);
        }
    }

    public static ScreenStateTracker getInstance() {
        return instance;
    }
}
