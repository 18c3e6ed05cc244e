package com.iab.omid.library.inmobi.internal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.iab.omid.library.inmobi.adsession.AdSession;
import com.iab.omid.library.inmobi.publisher.AdSessionStatePublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ScreenStateTracker tells the registered ad sessions when the screen goes off or on and when the
 * device locks, only when the combined off/locked state changes. ScreenStateTracker is a singleton,
 * so the cases run in order.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenStateTest {

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertTold(AdSessionStatePublisher publisher, int times, boolean screenOff) {
        assertEquals(times, publisher.timesTold);
        assertEquals(screenOff, publisher.lastScreenOff);
    }

    @Test
    public void screenOffOnAndLockReachTheSessionOnlyOnChange() {
        Application app = RuntimeEnvironment.getApplication();
        AdSession session = new AdSession();
        AdSessionRegistry.getInstance().add(session);
        AdSessionStatePublisher publisher = session.getAdSessionStatePublisher();
        ScreenStateTracker.getInstance().register(app);

        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTold(publisher, 1, true);
        broadcast(Intent.ACTION_SCREEN_OFF);
        assertTold(publisher, 1, true);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTold(publisher, 2, false);

        // Locked: a screen-off or screen-on then sends nothing; unlocking tells the session again.
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceLocked(true);
        ScreenStateTracker.getInstance().updateLockState();
        assertTold(publisher, 3, true);
        broadcast(Intent.ACTION_SCREEN_OFF);
        broadcast(Intent.ACTION_SCREEN_ON);
        assertTold(publisher, 3, true);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setIsDeviceLocked(false);
        ScreenStateTracker.getInstance().updateLockState();
        assertTold(publisher, 4, false);
    }
}
