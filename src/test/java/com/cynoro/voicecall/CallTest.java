/*
 * End-to-end tests of LiveVideoCallActivity against a fresh Backend for each test, with RemotePeer
 * clients playing the other user. setUp fixes the device id, name, mic permission and shared
 * static state, and records the backend log length so that log() returns only this test's lines.
 * call() pairs the app with a peer, the app either opening the room or joining one, and the tests
 * then check login payloads, room ids, the peer's signalling events, dialogs and whether the
 * screen finishes. tearDown destroys every screen start() made and closes every peer, so no socket
 * or timer runs on into the next test.
 */
package com.cynoro.voicecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.PeerConnectionFactory;

import app.network.api.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class CallTest {

    /**
     * Used as the ANDROID_ID in setUp and matched in the login and block payloads found in the
     * backend log.
     */
    static final String ME = "app-device";
    static final File LOG = new File("target/backend.log");

    /** A fresh backend for each test; the search time-out test's one says "second": 3. */
    @Rule
    public final TestRule backend = (base, d) -> new Backend(d.getMethodName().equals("searchStartsOverAfterSecondSecondsWithoutPartner") ? fastSettings() : null).apply(base, d);

    private final List<ActivityController<LiveVideoCallActivity>> screens = new ArrayList<>();
    private final List<RemotePeer> peers = new ArrayList<>();
    private Application app;
    private long logStart;

    /**
     * Copies stubs/backend/settings.json with "second" set to 3 into target/settings-fast.json and
     * returns that path; any failure to read or write becomes a RuntimeException, which fails the
     * test before it runs.
     */
    static String fastSettings() {
        try {
            File fast = new File("target/settings-fast.json");
            Files.writeString(fast.toPath(), new JSONObject(Files.readString(new File("stubs/backend/settings.json").toPath())).put("second", 3).toString());
            return fast.getPath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ME);
        app.getSharedPreferences("PREF_VIDEO", 0).edit().putString("name", "Alice").commit();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Resets statics the screens change, so every test starts from the same state: login
        // counter 1, no peer id, no ICE servers and no cached retrofit.
        Constant.loginCounter = 1;
        Constant.retryDelay = 30;
        Constant.peerDeviceId = null;
        LiveVideoCallActivity.iceServers = new ArrayList<>();
        ApiClient.retrofit = null;
        // The log offset taken here is the start of everything log() returns for this test.
        logStart = LOG.length();
    }

    @After
    public void tearDown() {
        // Screens are taken down through the usual lifecycle order of pause, stop, destroy before
        // the peers' sockets are closed.
        for (ActivityController<LiveVideoCallActivity> c : screens) c.pause().stop().destroy();
        peers.forEach(RemotePeer::close);
    }

    @Test
    public void searchPairsAndConnectsInBothRoles() throws Exception {
        // Runs once with the app opening the room and once with it joining bob's room.
        for (boolean appOpens : new boolean[]{true, false}) {
            RemotePeer bob = peer("bob-device", "Bob");
            LiveVideoCallActivity a = call(appOpens, bob);
            assertTrue(log().contains("/login.php {\"user_device_id\":\"" + ME + "\",\"user_name\":\"Alice\"}"));
            assertEquals(a.signallingClient.roomId, bob.login.getRoom_id());
            // Bob's login counter is 2 when he joins the app's room and 1 when he opens the room
            // himself.
            assertEquals(appOpens ? 2 : 1, bob.login.getCounter());
            assertTrue(bob.events.contains(appOpens ? "offer" : "answer"));
            // Only when the app opened the room does bob also see the room's call_connect event.
            if (appOpens) waitFor(() -> bob.events.contains("room:call_connect"));
            waitFor(() -> !bob.candidates.isEmpty());
            assertEquals("Alice", bob.candidates.get(0).getString("nikename"));
            assertEquals(ME, bob.candidates.get(0).getString("device_id"));
            assertEquals(View.GONE, a.searchingLayout.getVisibility());
            assertEquals("Bob", a.usernameText.getText().toString());
            // Reaching 00:00:02 shows the clock keeps ticking past the first second call() waited
            // for.
            waitFor(() -> a.timeText.getText().toString().equals("00:00:02"));
        }
    }

    @Test
    public void hangUpStopSearchAndBackCloseTheScreenAndSayBye() throws Exception {
        LiveVideoCallActivity searching = start();
        // The stop button is pressed only once a socket exists, so it has to close a live
        // connection; afterwards the socket field is null.
        waitFor(() -> searching.signallingClient.socket != null);
        searching.stopSearchButton.performClick();
        assertTrue(searching.isFinishing());
        assertNull(searching.signallingClient.socket);
        for (boolean hangUp : new boolean[]{true, false}) {
            RemotePeer bob = peer("bob-device", "Bob");
            LiveVideoCallActivity a = call(true, bob);
            // Either the hang-up button or back must finish the screen and send bob a bye.
            if (hangUp) a.callButton.performClick(); else a.onBackPressed();
            assertTrue(a.isFinishing());
            waitFor(() -> bob.events.contains("bye"));
        }
        // Neither way of leaving shows any dialog.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void hangUpStopsTheClockFreesTheMediaAndClosingKeepsTheAppsCrashHandler() throws Exception {
        // A no-op reporter is put in as the default handler, so the test can check that destroying
        // the screen leaves it in place; finally puts back the handler that was there before.
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler(), reporter = (t, e) -> { };
        Thread.setDefaultUncaughtExceptionHandler(reporter);
        try {
            LiveVideoCallActivity a = call(true, peer("bob-device", "Bob"));
            PeerConnectionFactory factory = a.peerConnectionFactory;
            a.callButton.performClick();
            // Runs the ticks already queued, takes callTime, then lets 1.1 s of real time pass; an
            // unchanged value after another idle shows the clock stopped.
            shadowOf(Looper.getMainLooper()).idle(); // ticks posted before the hang-up
            long callTime = a.callTime;
            Thread.sleep(1100);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(callTime, a.callTime);
            // The factory's private signalingThread executor is read by reflection; being shut
            // down shows hang-up freed the media.
            assertTrue(((ExecutorService) ReflectionHelpers.getField(factory, "signalingThread")).isShutdown());
            // Taken out of screens so that tearDown does not destroy this screen a second time.
            screens.remove(0).pause().stop().destroy();
            assertSame(reporter, Thread.getDefaultUncaughtExceptionHandler());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
    }

    @Test
    public void micGrantedAtThePromptGoesOnWithTheSearch() {
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        LiveVideoCallActivity a = start();
        waitFor(() -> shadowOf(a).getLastRequestedPermission() != null);
        // With the mic denied, the screen asks for it and opens no socket until the grant comes
        // back with request code 1.
        assertNull(a.signallingClient.socket);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> a.signallingClient.socket != null && a.localAudioTrack != null);
    }

    @Test
    public void otherUserLeavingEndsTheCallWithOneDisconnectedDialog() throws Exception {
        // When bob says bye the app opened the room; when he just drops, bob had opened it.
        for (boolean bye : new boolean[]{true, false}) {
            RemotePeer bob = peer("bob-device", "Bob");
            LiveVideoCallActivity a = call(!bye, bob);
            String socketId = bob.socket.id();
            if (bye) bob.bye();
            bob.close();
            // The backend log line shows that the server has seen bob's socket go before the app's
            // reaction is checked.
            waitFor(() -> log().contains("socket " + socketId + " disconnected"));
            waitFor(() -> a.signallingClient.socket == null);
            // A plain drop also shows a toast, and the test then expects two shown dialogs instead
            // of one.
            if (!bye) assertTrue(ShadowToast.showedToast("Connected user was gone Please try again!"));
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Disconnected!", shadowOf(d).getTitle().toString());
            assertEquals(bye ? 1 : 2, ShadowDialog.getShownDialogs().size());
            // The Disconnected dialog keeps the screen open until its positive button is pressed.
            assertFalse(a.isFinishing());
            click(d, AlertDialog.BUTTON_POSITIVE);
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void searchStartsOverAfterSecondSecondsWithoutPartner() {
        LiveVideoCallActivity a = start();
        waitFor(() -> a.signallingClient.socket != null);
        // With "second" set to 3, the new search must not start earlier than 2 s after the socket
        // opened; it starts another LiveVideoCallActivity and finishes this one with its socket
        // closed.
        long loggedIn = System.currentTimeMillis();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(System.currentTimeMillis() - loggedIn >= 2000);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveVideoCallActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(a.signallingClient.socket);
    }

    @Test
    public void bannedDeviceSeesBanAndExitEndsIt() {
        // With this device id, the login ends in the Banned dialog instead of a search.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device-id");
        LiveVideoCallActivity a = start();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog ban = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Banned", shadowOf(ban).getTitle().toString());
        assertEquals("You are banned for abusive behaviour.", shadowOf(ban).getMessage().toString());
        click(ban, AlertDialog.BUTTON_POSITIVE); // Exit: endCall, whose dialog closes the screen
        AlertDialog ended = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Disconnected!", shadowOf(ended).getTitle().toString());
        click(ended, AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void reportBlocksTheOtherUserForGood() throws Exception {
        RemotePeer bob = peer("bob-device", "Bob");
        LiveVideoCallActivity a = call(true, bob);
        a.reportButton.performClick();
        AlertDialog report = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report User", shadowOf(report).getTitle().toString());
        // The negative button only dismisses the dialog; the call view and the socket stay.
        click(report, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(report.isShowing());
        assertEquals(View.VISIBLE, a.audioCallView.getVisibility());
        assertNotNull(a.signallingClient.socket);

        a.reportButton.performClick();
        // The positive button sends the report: a toast, a bye to bob, the socket closing and a
        // user_block request in the log.
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowToast.showedToast("Report sent successfully!"));
        waitFor(() -> bob.events.contains("bye"));
        waitFor(() -> a.signallingClient.socket == null);
        assertTrue(log().contains("/user_block.php {\"user_id\":\"" + ME + "\",\"block_user_id\":\"bob-device\"}"));

        // Logging bob in again gives counter 1, so he opens a fresh room; the app's new search
        // must end up in a different room, and its counter is back at 1.
        assertEquals(1, bob.login().getCounter());
        LiveVideoCallActivity again = start();
        waitFor(() -> again.signallingClient.socket != null);
        assertEquals(1, Constant.loginCounter);
        assertNotEquals(bob.login.getRoom_id(), again.signallingClient.roomId);
    }

    @Test
    public void createdWithEvenCounterLogsInAgainForAnotherPartner() throws Exception {
        RemotePeer gone = peer("gone-device", "Gone");
        gone.login(); // opens a room but never joins it
        LiveVideoCallActivity a = start();
        // Splitting on the app's device id yields one more piece than there are matches, so a
        // length of 3 means the app has logged in twice.
        waitFor(() -> log().split("\"user_device_id\":\"" + ME + "\"").length == 3);
        // After its second login the app sits in a room of its own, not the one gone left open.
        waitFor(() -> Constant.loginCounter == 1 && !gone.login.getRoom_id().equals(a.signallingClient.roomId));
        RemotePeer bob = peer("bob-device", "Bob");
        // Bob logs in into the app's room, and his join is what starts the call.
        assertEquals(a.signallingClient.roomId, bob.login().getRoom_id());
        bob.join();
        waitFor(() -> a.timeText.getText().toString().equals("00:00:01"));
    }

    /** Pairs the app with bob, the app opening the room or joining bob's, and waits for the call. */
    private LiveVideoCallActivity call(boolean appOpens, RemotePeer bob) throws Exception {
        LiveVideoCallActivity a;
        if (appOpens) {
            a = start();
            // isInitiator becomes true once the app's room exists; only then does bob log in, so
            // he joins it.
            waitFor(() -> a.signallingClient.isInitiator); // its room is created
            bob.login();
            bob.join();
        } else {
            bob.login();
            bob.join();
            // Bob sees "created" once his room exists, so the app, started after that, joins bob's
            // room.
            waitFor(() -> bob.events.contains("created"));
            a = start();
        }
        // The call counts as up when the call view shows, bob's name is on it and the clock reads
        // 00:00:01.
        waitFor(() -> a.audioCallView.getVisibility() == View.VISIBLE && "Bob".contentEquals(a.usernameText.getText())
                && a.timeText.getText().toString().equals("00:00:01"));
        return a;
    }

    /**
     * Every screen made here is kept for tearDown and must start out in the searching state.
     */
    private LiveVideoCallActivity start() {
        ActivityController<LiveVideoCallActivity> c = Robolectric.buildActivity(LiveVideoCallActivity.class).setup();
        screens.add(c);
        LiveVideoCallActivity a = c.get();
        assertEquals(View.VISIBLE, a.searchingLayout.getVisibility());
        assertEquals(View.GONE, a.audioCallView.getVisibility());
        return a;
    }

    private RemotePeer peer(String device, String name) {
        RemotePeer p = new RemotePeer(device, name);
        peers.add(p);
        return p;
    }

    /**
     * Waits for the dialog to go away, because its dismissal may be posted to the looper.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        waitFor(() -> !dialog.isShowing());
    }

    private static void waitFor(BooleanSupplier condition) {
        assertTrue(Host.waitFor(condition));
    }

    /**
     * Reads only the bytes written after logStart and turns them into a string with the platform's
     * default charset.
     */
    private String log() {
        try (RandomAccessFile f = new RandomAccessFile(LOG, "r")) {
            byte[] b = new byte[(int) (f.length() - logStart)];
            f.seek(logStart);
            f.readFully(b);
            return new String(b);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
