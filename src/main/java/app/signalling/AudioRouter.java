/*
 * Chooses where call audio plays and applies it through AudioManager. updateAudioDeviceState is
 * the hub: the wired-headset receiver, the Bluetooth manager and selectAudioDevice all call it. It
 * rebuilds audioDevices from hasWiredHeadset, the Bluetooth state and the telephony feature, then
 * calls selectDevice only when the choice differs from selectedAudioDevice. stop undoes a running
 * session, restoring the saved audio settings after the route is reset.
 */
package app.signalling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

import app.call.handlers.signalling.VideoCallBluetoothManager;

/**
 * Audio routing for a call. LiveVideoCallActivity.startCall saves the audio state, asks for focus
 * and registers the receivers; the router keeps the device list and the route, and stop() gives
 * everything back.
 */
public class AudioRouter {

    public enum AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, BLUETOOTH, NONE }

    /**
     * stop works only from RUNNING and returns the router to UNINITIALIZED.
     */
    public enum AudioManagerState { UNINITIALIZED, RUNNING }

    /** What the router reports to; startCall gives an empty one. */
    public interface AudioManagerEvents {
    }

    /** Routing runs on the main thread, where the receivers are called. */
    public static final class ThreadChecker {
        public static final ThreadChecker INSTANCE = new ThreadChecker();

        public void checkIsOnValidThread() {
            // A thread without a looper has a null myLooper, so it fails this check too.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("Wrong thread");
            }
        }
    }

    public final Context context;
    public final AudioManager audioManager;
    public final ThreadChecker threadChecker = ThreadChecker.INSTANCE;
    public final VideoCallBluetoothManager bluetoothManager;
    public AudioManagerEvents audioManagerEvents;
    public AudioManagerState amState = AudioManagerState.UNINITIALIZED;
    /**
     * The mode in force before the call, given back by stop; MODE_INVALID until it is saved.
     */
    public int savedAudioMode = AudioManager.MODE_INVALID;
    public boolean savedIsSpeakerPhoneOn;
    public boolean savedIsMicrophoneMute;
    public boolean hasWiredHeadset;
    public AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
    public AudioDevice selectedAudioDevice = AudioDevice.NONE;
    public AudioDevice userSelectedAudioDevice = AudioDevice.NONE;
    public final Set<AudioDevice> audioDevices = new HashSet<>();

    /**
     * A plugged or unplugged wired headset rebuilds the device list. When only the earpiece and
     * the speaker are left, SpeakerRouteRunnable puts the call back on the speaker.
     */
    public final BroadcastReceiver wiredHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The headset plug broadcast sets state to 1 when plugged and 0 when unplugged; a
            // missing extra counts as unplugged.
            hasWiredHeadset = intent.getIntExtra("state", 0) == 1;
            Log.d("AppRTCAudioManager", "WiredHeadsetReceiver.onReceive: hasWiredHeadset=" + hasWiredHeadset);
            updateAudioDeviceState();
            new SpeakerRouteRunnable(AudioRouter.this).run();
        }
    };

    public AudioRouter(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.bluetoothManager = new VideoCallBluetoothManager(context, this);
    }

    /**
     * Rebuilds the list of devices and picks the route: a Bluetooth headset first, then a wired
     * one, then the user's choice, else the earpiece (the speaker where there is no earpiece).
     */
    public void updateAudioDeviceState() {
        // The set is rebuilt from scratch each time, so a device that went away is never offered.
        audioDevices.clear();
        if (bluetoothManager.bluetoothState == VideoCallBluetoothManager.State.HEADSET_AVAILABLE) {
            audioDevices.add(AudioDevice.BLUETOOTH);
        }
        // A wired headset replaces both speaker and earpiece in the list; without one the speaker
        // is always offered, and the earpiece only on devices with telephony.
        if (hasWiredHeadset) {
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        } else {
            audioDevices.add(AudioDevice.SPEAKER_PHONE);
            if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                audioDevices.add(AudioDevice.EARPIECE);
            }
        }
        Log.d("AppRTCAudioManager", "audioDevices: " + audioDevices);
        AudioDevice device;
        // Example: no headset on a phone gives {SPEAKER_PHONE, EARPIECE}; a user choice of
        // SPEAKER_PHONE is in the set and wins, while the initial NONE is not, so EARPIECE is
        // used. With a wired headset plugged, SPEAKER_PHONE leaves the set and the headset is
        // used.
        if (audioDevices.contains(AudioDevice.BLUETOOTH)) {
            device = AudioDevice.BLUETOOTH;
        } else if (hasWiredHeadset) {
            device = AudioDevice.WIRED_HEADSET;
        } else if (audioDevices.contains(userSelectedAudioDevice)) {
            device = userSelectedAudioDevice;
        } else if (audioDevices.contains(AudioDevice.EARPIECE)) {
            device = AudioDevice.EARPIECE;
        } else {
            device = AudioDevice.SPEAKER_PHONE;
        }
        // Skipping an unchanged choice avoids starting Bluetooth SCO again on every rebuild.
        if (device != selectedAudioDevice) {
            selectDevice(device);
        }
    }

    /**
     * The user's choice, kept over later changes of the device list while the device is there.
     */
    public void selectAudioDevice(AudioDevice device) {
        // The choice is stored even when unavailable, only logged, so it takes effect if that
        // device appears later.
        if (!audioDevices.contains(device)) {
            Log.e("AppRTCAudioManager", "Can not select " + device + " from available " + audioDevices);
        }
        userSelectedAudioDevice = device;
        updateAudioDeviceState();
    }

    /** Applies a route. */
    public void selectDevice(AudioDevice device) {
        Log.d("AppRTCAudioManager", "setAudioDeviceInternal(device=" + device + ")");
        // SCO is shut only when moving away from Bluetooth.
        if (selectedAudioDevice == AudioDevice.BLUETOOTH && device != AudioDevice.BLUETOOTH) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        }
        // Every route other than SPEAKER_PHONE, NONE included, turns the speaker off.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);
        if (device == AudioDevice.BLUETOOTH) {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        selectedAudioDevice = device;
    }

    /**
     * Gives back the saved mode, speaker and microphone state and the audio focus, unregisters the
     * receivers and stops Bluetooth.
     */
    public void stop() {
        Log.d("AppRTCAudioManager", "stop");
        // Clearing the state before anything else makes a second call return at once, so the
        // receiver is never unregistered twice.
        if (amState != AudioManagerState.RUNNING) {
            return;
        }
        amState = AudioManagerState.UNINITIALIZED;
        context.unregisterReceiver(wiredHeadsetReceiver);
        bluetoothManager.stop();
        // The route is reset to NONE first, which stops SCO and turns the speaker off; the saved
        // speaker, microphone and mode settings are applied after it so they are not overwritten.
        selectDevice(AudioDevice.NONE);
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(audioFocusChangeListener);
        audioFocusChangeListener = null;
        audioManagerEvents = null;
        Log.d("AppRTCAudioManager", "AudioManager stopped");
    }
}
