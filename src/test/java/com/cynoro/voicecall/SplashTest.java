/*
 * Robolectric tests of SplashActivity's start-up against the Backend class rule. Each test builds
 * a fresh activity and reads the screen it moves to from the shadow application's queue of started
 * intents. Dialogs are driven by clicking their buttons and then idling the main looper. The tests
 * cover three paths: the online path with its ads settings and three-second delay, the microphone
 * permission answers under request code 186, and the offline dialog with retry and exit.
 */
package com.cynoro.voicecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    /**
     * As a class rule, a single Backend wraps all tests in the class instead of being rebuilt for
     * each test.
     */
    @ClassRule
    public static Backend backend = new Backend();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static ads settings makes the wait for Constant.adsModel pass only once
        // this test's splash has loaded them again.
        Constant.adsModel = null;
    }

    private SplashActivity start() {
        // setup() drives the activity through its start-up lifecycle before the test inspects it.
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private String nextScreen() {
        // Each call takes the oldest started intent off the queue, so repeated calls see
        // successive screens; null means nothing new was started.
        Intent next = shadowOf(app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the offline case is produced.
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling runs whatever the button's handler posted to the main thread, such as a new
        // dialog or activity start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onlineKeepsAdsSettingsAndMovesOnAfterThreeSeconds() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        SplashActivity splash = start();
        assertTrue(Host.waitFor(() -> Constant.adsModel != null));
        assertTrue(Constant.adsModel.isStatus());
        assertEquals("ca-app-pub-0000000000000000/2222222222", Constant.adsModel.getIntrestitial_ads());
        // Advancing 2900 ms and then 100 more pins the move to exactly 3000 ms: nothing has
        // started at 2900, GetInfoActivity has started by 3000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(nextScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(GetInfoActivity.class.getName(), nextScreen());
        assertTrue(splash.isFinishing());

        // With keyIsFirst false, a second start goes to VoiceCallMainActivity instead of
        // GetInfoActivity.
        app.getSharedPreferences(Constant.prefsName, 0).edit().putBoolean(Constant.keyIsFirst, false).commit();
        start();
        assertTrue(Host.waitFor(() -> {
            // The move happens on a delayed main-looper task, so each poll advances the clock one
            // second; without that, the condition could never turn true.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return VoiceCallMainActivity.class.getName().equals(nextScreen());
        }));
    }

    @Test
    public void microphonePermissionIsAskedForAndItsAnswersFollowed() {
        SplashActivity splash = start();
        assertTrue(Host.waitFor(() -> shadowOf(splash).getLastRequestedPermission() != null));
        // Start-up asks for RECORD_AUDIO under request code 186, the code every answer below is
        // sent back with.
        assertEquals(186, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] perms = {Manifest.permission.RECORD_AUDIO};

        // Denied while a rationale is due: the "permission" dialog, whose OK asks again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        // Calling onRequestPermissionsResult directly plays the system's answer, and the dialog
        // already exists when the call returns.
        splash.onRequestPermissionsResult(186, perms, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permission_message), shadowOf(dialog).getMessage());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(186, shadowOf(splash).getLastRequestedPermission().requestCode);

        // Denied for good: the "never ask" dialog, whose OK opens this app's settings page.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, false);
        splash.onRequestPermissionsResult(186, perms, new int[]{PackageManager.PERMISSION_DENIED});
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.permission_neverask), shadowOf(dialog).getMessage());
        // Emptying the queue makes the next read return the intent started by this click.
        shadowOf(app).clearNextStartedActivities();
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package URI.
        assertEquals("package:com.cynoro.voicecall", settings.getDataString());

        // Granted: the next screen.
        splash.onRequestPermissionsResult(186, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted answer moves straight to GetInfoActivity, with no dialog.
        assertEquals(GetInfoActivity.class.getName(), nextScreen());
    }

    @Test
    public void offlineShowsNetworkErrorWithRetryAndExit() {
        setOnline(false);
        SplashActivity splash = start();
        // When offline, the dialog is shown during start-up, with no delay to idle through.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(splash.getString(R.string.network_error_title), shadowOf(dialog).getTitle());
        assertEquals(splash.getString(R.string.network_error_message), shadowOf(dialog).getMessage());

        click(dialog, DialogInterface.BUTTON_POSITIVE);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // Retry while still offline shows a new dialog rather than keeping the old one, and starts
        // no screen.
        assertNotSame(dialog, again);
        assertNull(nextScreen());

        setOnline(true);
        click(again, DialogInterface.BUTTON_POSITIVE);
        assertEquals(GetInfoActivity.class.getName(), nextScreen());

        setOnline(false);
        SplashActivity other = start();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // The negative button finishes the splash activity.
        assertTrue(other.isFinishing());
    }
}
