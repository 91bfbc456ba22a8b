/*
 * Exercises the call screen's audio handling: the mute and speaker buttons, routing through
 * AudioRouter once startCall runs, wired and Bluetooth headsets, the proximity wake lock, and
 * endCall handing the audio state back. Each test builds LiveVideoCallActivity with telephony
 * enabled, drives it by clicks, broadcasts or sensor events, and then reads the router's fields,
 * the shadow AudioManager and the buttons' drawable resource ids. Only the mute test starts
 * Backend, because it must wait until fetchCallUser has led to a local audio track.
 */
package com.cynoro.voicecall;

import static app.signalling.AudioRouter.AudioDevice.BLUETOOTH;
import static app.signalling.AudioRouter.AudioDevice.EARPIECE;
import static app.signalling.AudioRouter.AudioDevice.SPEAKER_PHONE;
import static app.signalling.AudioRouter.AudioDevice.WIRED_HEADSET;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.ImageView;

import java.util.EnumSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;

import app.call.handlers.signalling.VideoCallBluetoothManager;
import app.signalling.AudioRouter;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This is the same AudioManager the screen gets from this application, so its shadow shows the
     * mode, speaker, microphone mute and focus that the router set.
     */
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /**
     * Compares icons by the drawable resource id the image was created from, because each
     * setImageResource call gives a new Drawable instance.
     */
    private static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A call screen on a device with an earpiece; no backend runs, so its login fails. */
    private LiveVideoCallActivity callScreen() {
        // With the telephony feature on, the router counts an earpiece, which the tests below
        // expect next to the speaker.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        return Robolectric.buildActivity(LiveVideoCallActivity.class).setup().get();
    }

    private void plugHeadset(int state) {
        // State 1 means plugged in and 0 means unplugged; idling the looper lets the router's
        // registered receiver handle the broadcast before the caller asserts.
        app.sendBroadcast(new Intent(AudioManager.ACTION_HEADSET_PLUG).putExtra("state", state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void muteSwitchesTrackAndIconOnlyOnceTheTrackExists() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        LiveVideoCallActivity call = callScreen();
        Drawable before = call.muteButton.getDrawable();
        call.muteButton.performClick();
        // With no track yet, the click must leave the very same Drawable object in place.
        assertSame(before, call.muteButton.getDrawable());

        Backend backend = new Backend();
        backend.before();
        try {
            // The login needs the ANDROID_ID a device has.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
            // The login goes to the Backend started above; the wait polls until the screen has
            // built its localAudioTrack.
            call.fetchCallUser();
            assertTrue(Host.waitFor(() -> call.localAudioTrack != null));
            // Presses alternate: the first disables the track and shows btn_mute, the second
            // enables it again and shows btn_unmute.
            call.muteButton.performClick();
            assertFalse(call.localAudioTrack.enabled());
            assertEquals(R.drawable.btn_mute, icon(call.muteButton));
            call.muteButton.performClick();
            assertTrue(call.localAudioTrack.enabled());
            assertEquals(R.drawable.btn_unmute, icon(call.muteButton));
        } finally {
            call.endCall(); // its search time-out would go on ticking into later tests
            backend.after();
        }
    }

    @Test
    public void speakerPressesSwitchBetweenSpeakerAndEarpiece() {
        LiveVideoCallActivity call = callScreen();
        call.startCall();
        call.speakerButton.performClick();
        // The first press records SPEAKER_PHONE as the user's choice and turns the speakerphone
        // on; the second press falls back to EARPIECE and turns it off.
        assertEquals(SPEAKER_PHONE, call.audioRouter.userSelectedAudioDevice);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker, icon(call.speakerButton));
        call.speakerButton.performClick();
        assertEquals(EARPIECE, call.audioRouter.selectedAudioDevice);
        assertFalse(audio.isSpeakerphoneOn());
        assertEquals(R.drawable.ic_speaker_not, icon(call.speakerButton));
    }

    @Test
    public void startCallRoutesAudioFollowsWiredHeadsetAndEndCallGivesAllBack() {
        LiveVideoCallActivity call = callScreen();
        // These are values no call would leave behind (ringtone mode, speaker on, mic muted), so
        // the checks after endCall can tell that exactly they were restored.
        audio.setMode(AudioManager.MODE_RINGTONE);
        audio.setSpeakerphoneOn(true);
        audio.setMicrophoneMute(true);
        call.startCall(); // on the answer, and again on the peer's "call_connect"
        AudioRouter first = call.audioRouter;
        // The second startCall replaces the router; the end of the test checks that neither
        // router's headset receiver is still registered.
        call.startCall();
        AudioRouter router = call.audioRouter;
        // The router asks for transient focus on the voice-call stream, using its own listener,
        // which endCall must later abandon.
        ShadowAudioManager.AudioFocusRequest focus = shadowOf(audio).getLastAudioFocusRequest();
        assertSame(router.audioFocusChangeListener, focus.listener);
        assertEquals(AudioManager.STREAM_VOICE_CALL, focus.streamType);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, focus.durationHint);
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertFalse(audio.isMicrophoneMute());
        // Without a headset only SPEAKER_PHONE and EARPIECE are available, and EARPIECE is
        // selected with the speaker off.
        assertEquals(EnumSet.of(SPEAKER_PHONE, EARPIECE), router.audioDevices);
        assertEquals(EARPIECE, router.selectedAudioDevice);
        assertFalse(audio.isSpeakerphoneOn());

        // A plugged wired headset replaces both the earpiece and the speaker in the device set and
        // becomes the selected device.
        plugHeadset(1);
        assertEquals(EnumSet.of(WIRED_HEADSET), router.audioDevices);
        assertEquals(WIRED_HEADSET, router.selectedAudioDevice);
        plugHeadset(0);
        // Only earpiece and speaker left: SpeakerRouteRunnable puts the call on the speaker.
        assertEquals(SPEAKER_PHONE, router.selectedAudioDevice);

        // endCall restores the mode, speaker and mic mute set at the start, and abandons focus
        // with the same listener it requested with.
        call.endCall();
        assertEquals(AudioManager.MODE_RINGTONE, audio.getMode());
        assertTrue(audio.isSpeakerphoneOn());
        assertTrue(audio.isMicrophoneMute());
        assertSame(focus.listener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            assertNotSame(router.wiredHeadsetReceiver, receiver.broadcastReceiver);
            assertNotSame(first.wiredHeadsetReceiver, receiver.broadcastReceiver);
        }
    }

    @Test
    public void bluetoothHeadsetIsTakenIntoAccount() {
        // The Bluetooth permission, SCO available off call, and a headset profile proxy with one
        // connected device are all set up before the screen exists, so its Bluetooth manager finds
        // the headset.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH);
        shadowOf(audio).setIsBluetoothScoAvailableOffCall(true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHeadset headset = Shadow.newInstanceOf(BluetoothHeadset.class);
        shadowOf(headset).addConnectedDevice(adapter.getRemoteDevice("00:11:22:33:AA:BB"));
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HEADSET, headset);
        LiveVideoCallActivity call = callScreen();
        call.startCall();
        // Idling runs the Bluetooth work posted by startCall before the device set is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(call.audioRouter.audioDevices.contains(BLUETOOTH));
        assertEquals(BLUETOOTH, call.audioRouter.selectedAudioDevice);
        assertTrue(audio.isBluetoothScoOn());
        // The manager is kept in a local, so its state can still be read after endCall has run.
        VideoCallBluetoothManager bluetooth = call.audioRouter.bluetoothManager;
        call.endCall();
        assertEquals(VideoCallBluetoothManager.State.UNINITIALIZED, bluetooth.bluetoothState);
        assertFalse(audio.isBluetoothScoOn());
    }

    @Test
    public void proximityNearTakesTheWakeLockFarReleasesIt() {
        // The activity is built but not yet set up, so the proximity sensor can be added to its
        // SensorManager before setup and startCall run.
        ActivityController<LiveVideoCallActivity> controller = Robolectric.buildActivity(LiveVideoCallActivity.class);
        SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(sensors).addSensor(proximity);
        controller.setup().get().startCall();

        // A reading of 0 counts as near, and the screen takes the wake lock; the later reading of
        // 5 counts as far and releases it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{0f}).build());
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(proximity).setValues(new float[]{5f}).build());
        assertFalse(lock.isHeld());
    }
}
