package com.callatro.ilife;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock.sleep as on a device: it waits, where Robolectric's would move the clock (and with it the app's timers).
 * The floating player's watch thread sleeps in a loop; with Robolectric's sleep it would race the clock of every test
 * after. Set for all tests in robolectric.properties.
 */
@Implements(SystemClock.class)
public class DeviceSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
