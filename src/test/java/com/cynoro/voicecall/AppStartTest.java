/*
 * Checks that the running application is MyApplication and that the splash screen moves on to
 * GetInfoActivity and finishes itself, with the microphone granted and no ads model set. The
 * splash starts nothing during setup, so the test advances the main looper clock half a second per
 * poll through Host.waitFor until a started activity shows up.
 */
package com.cynoro.voicecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** No backend runs here: the ads request fails, and the splash still moves on. */
    @Test
    public void appStartsFromSplashThroughMyApplication() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(app, MyApplication.instance);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Clearing the ads model first lets the last assertion show that the splash left it unset.
        Constant.adsModel = null;
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertTrue(Host.waitFor(() -> {
            // Each poll moves the looper clock on by 500 ms, so delays the splash posted run
            // without waiting for them in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return shadowOf(app).peekNextStartedActivity() != null;
        }));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(GetInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(Constant.adsModel);
    }
}
