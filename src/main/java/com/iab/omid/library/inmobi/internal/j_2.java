package com.iab.omid.library.inmobi.internal;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.iab.omid.library.inmobi.adsession.a_2;

import java.lang.ref.WeakReference;

/**
 * Tracks screen-off (b) and locked (c), and notifies sessions only when their combined state
 * changes.
 */
public class j_2 {

    @SuppressLint("StaticFieldLeak")
    private static j_2 d = new j_2();

    private boolean b = false;
    private boolean c = false;

    private WeakReference<Context> a;

    public void a() {
        boolean isLocked;

        // a(Context) must run first, because a is null until then. Once the context is collected,
        // this returns without doing anything.
        Context context = a.get();

        if (context == null) {
            return;
        }

        KeyguardManager myKM = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            isLocked = myKM.isDeviceLocked();
        } else {
            isLocked = myKM.inKeyguardRestrictedInputMode();
        }
    
        // This must run before c is updated, because the comparison reads the previous c.
        a(b, isLocked);
    
        c = isLocked;
    }

    public void a(Context context) {
        if (context == null) {
            return;
        }

        a = new WeakReference<Context>(context);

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

                // Same ordering applies here: notify first, then store b, since the comparison
                // reads the old b.
                j_2.this.a(newScreenOff, j_2.this.c);

                j_2.this.b = newScreenOff;
            }
        }, theFilter);
    }

    // Notifies ad sessions only when the combined screen-off/locked state changes.
    public void a(boolean newScreenOff, boolean newLocked) {
        // Example: if the screen turns off while the device is already locked, wasOff and isOffNow
        // are both true, so nothing is sent.
        boolean isOffNow = newLocked || newScreenOff;
        boolean wasOff = c || b;

        if (isOffNow == wasOff) {
            return;
        }

        for (a_2 adSession : c_2.c().b()) {
            adSession.getAdSessionStatePublisher().b(isOffNow);
        }
    }

    public static j_2 b() {
        return d;
    }
}
