/*
 * Tracks whether a Bluetooth headset is connected and tells AudioRouter whenever that changes.
 * State starts UNINITIALIZED; while it is, the service listener and the broadcast receiver ignore
 * everything and stop returns at once, so whoever registers them must first move the state out of
 * UNINITIALIZED. updateDevice derives the state from the headset proxy, and every path ends in
 * router.updateAudioDeviceState, which reads bluetoothState to decide whether BLUETOOTH is
 * offered.
 */
package app.call.handlers.signalling;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

import app.signalling.AudioRouter;

/**
 * The Bluetooth headset side of a call's audio. startCall starts it; AudioRouter.stop stops it. A
 * connected headset makes the state HEADSET_AVAILABLE, which the router routes to.
 */
public class VideoCallBluetoothManager {

    /**
     * Only HEADSET_AVAILABLE makes the router add and prefer the BLUETOOTH route.
     */
    public enum State { UNINITIALIZED, HEADSET_UNAVAILABLE, HEADSET_AVAILABLE }

    public final Context context;
    public final AudioRouter router;
    public final AudioManager audioManager;
    public State bluetoothState = State.UNINITIALIZED;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothHeadset bluetoothHeadset;
    public BluetoothDevice bluetoothDevice;
    public int scoConnectionAttempts;

    public VideoCallBluetoothManager(Context context, AudioRouter router) {
        this.context = context;
        this.router = router;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** Where the proxy's answers are handled: the main thread, once startCall is done. */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final BluetoothProfile.ServiceListener bluetoothServiceListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
            // Posting to the main handler runs the field writes and the router update on the main
            // thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Proxies for other profiles, or one arriving after stop, are ignored.
                    if (profile == BluetoothProfile.HEADSET && bluetoothState != State.UNINITIALIZED) {
                        bluetoothHeadset = (BluetoothHeadset) proxy;
                        updateDevice();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(int profile) {
            // Unlike the connect path, this runs on the calling thread without posting; losing the
            // proxy forgets the device and reports no headset.
            if (profile != BluetoothProfile.HEADSET || bluetoothState == State.UNINITIALIZED) {
                return;
            }
            bluetoothHeadset = null;
            bluetoothDevice = null;
            bluetoothState = State.HEADSET_UNAVAILABLE;
            router.updateAudioDeviceState();
        }
    };

    public final BroadcastReceiver bluetoothHeadsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only connection-state changes matter; the extra is read just for the log, and
            // updateDevice asks the proxy for the current device list instead.
            if (bluetoothState != State.UNINITIALIZED
                    && BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                Log.d("VideoCallBluetoothManager", "BluetoothHeadsetBroadcastReceiver.onReceive: "
                        + stateToString(intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED)));
                updateDevice();
            }
        }
    };

    /** Takes the first connected headset, if any, and lets the router update its route. */
    public void updateDevice() {
        // With no proxy yet the list counts as empty, so the state is HEADSET_UNAVAILABLE; with
        // several connected headsets the first one is used.
        List<BluetoothDevice> devices = bluetoothHeadset == null ? null : bluetoothHeadset.getConnectedDevices();
        if (devices == null || devices.isEmpty()) {
            bluetoothDevice = null;
            bluetoothState = State.HEADSET_UNAVAILABLE;
        } else {
            bluetoothDevice = devices.get(0);
            bluetoothState = State.HEADSET_AVAILABLE;
        }
        Log.d("VideoCallBluetoothManager", "updateDevice: BT state=" + bluetoothState);
        router.updateAudioDeviceState();
    }

    public void stop() {
        Log.d("VideoCallBluetoothManager", "stop: BT state=" + bluetoothState);
        // Returns before unregistering while UNINITIALIZED, since unregistering a receiver that
        // was never registered throws.
        if (bluetoothState == State.UNINITIALIZED) {
            return;
        }
        context.unregisterReceiver(bluetoothHeadsetReceiver);
        if (bluetoothAdapter != null && bluetoothHeadset != null) {
            // The profile proxy is handed back to the adapter; both must be set for that.
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, bluetoothHeadset);
        }
        bluetoothHeadset = null;
        bluetoothAdapter = null;
        bluetoothDevice = null;
        // Back to UNINITIALIZED, so a proxy callback arriving after stop is ignored and a second
        // stop returns early.
        bluetoothState = State.UNINITIALIZED;
    }

    /**
     * Turns a state code into a log name; any code not listed, such as -1, gives INVALID.
     */
    public String stateToString(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_DISCONNECTED:
                return "DISCONNECTED";
            case BluetoothAdapter.STATE_CONNECTED:
                return "CONNECTED";
            case BluetoothAdapter.STATE_CONNECTING:
                return "CONNECTING";
            case BluetoothAdapter.STATE_DISCONNECTING:
                return "DISCONNECTING";
            case BluetoothAdapter.STATE_OFF:
                return "OFF";
            case BluetoothAdapter.STATE_ON:
                return "ON";
            case BluetoothAdapter.STATE_TURNING_OFF:
                return "TURNING_OFF";
            case BluetoothAdapter.STATE_TURNING_ON:
                return "TURNING_ON";
            default:
                return "INVALID";
        }
    }
}
