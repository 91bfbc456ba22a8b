/*
 * Runs a one-to-one call screen. It logs in to a pairing API, joins the returned room through a
 * socket signalling session, and builds a WebRTC audio stack once microphone permission is
 * granted. Control runs onCreate → fetchCallUser → onReady, which registers the signalling
 * handlers and creates the factory and local audio track. The initiator then shows the connected
 * view, and an answer or a "call_connect" event runs startCall, which starts audio routing,
 * proximity screen-off and the duration timer. endCall tears everything down in a fixed order and
 * then either finishes or shows the disconnected dialog, depending on flags set by the stop-search
 * button, the hang-up button, back and onStop. Timers, the static ICE server list and
 * signallingClient's room id are shared across these steps, so each step replaces or cancels what
 * the previous one left.
 */
package com.cynoro.voicecall;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cynoro.voicecall.retromodel.StunServerModel;
import com.cynoro.voicecall.retromodel.VideoCallUserModel;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import app.network.api.ApiClient;
import app.network.api.ApiService;
import app.call.handlers.BaseActivity;
import app.call.handlers.CallDurationTimerTask;
import app.call.handlers.CallInitTask;
import app.call.handlers.CallTimeoutTask;
import app.call.handlers.CancelDialogListener;
import app.call.handlers.AudioRecordErrorHandler;
import app.call.handlers.AudioTrackErrorHandler;
import app.call.handlers.PeerConnectionSetupTask;
import app.call.handlers.ReportUserListener;
import app.call.handlers.ShowLocalViewTask;
import app.call.handlers.ShowRemoteViewTask;
import app.call.handlers.signalling.AudioFocusListener;
import app.signalling.ActivityUiHandler;
import app.signalling.AudioRouter;
import app.signalling.ChatMessageHandler;
import app.signalling.CreatedCallHandler;
import app.signalling.FullCallHandler;
import app.signalling.JoinCallHandler;
import app.signalling.LogCallHandler;
import app.call.handlers.signalling.MessageHandler;
import app.call.handlers.signalling.RoomEventHandler;
import app.signalling.SdpObserverBase;
import app.signalling.SignalingSession;
import app.call.handlers.signalling.VideoCallBluetoothManager;

import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives SignalingSession's callbacks for answers, ICE candidates, emoji events and room exits,
 * and is the click listener for the five buttons wired in onCreate.
 */
public class LiveVideoCallActivity extends BaseActivity implements SignalingSession.Callback, View.OnClickListener {
    public static final String TAG = LiveVideoCallActivity.class.getSimpleName();
    /**
     * Static. Each login response replaces it, so servers from an earlier search are not reused.
     */
    public static List<PeerConnection.IceServer> iceServers = new ArrayList<>();

    /**
     * Built in onReady and disposed last in endCall, after the audio track and source it created.
     */
    public PeerConnectionFactory peerConnectionFactory;
    public MediaConstraints audioConstraints;
    public AudioSource audioSource;
    public AudioTrack localAudioTrack;
    public SurfaceTextureHelper surfaceTextureHelper;
    /**
     * Created in initViews, so it exists before onReady hands its context to the video encoder,
     * the video decoder and the surface texture helper. It is released only in onDestroy, after
     * releaseResources.
     */
    public EglBase eglBase;
    /**
     * Closed and set to null first in endCall. onIceCandidateReceived drops candidates while it is
     * null.
     */
    public PeerConnection peerConnection;
    /**
     * Created in onCreate before fetchCallUser runs, because a successful login writes the room id
     * into it.
     */
    public SignalingSession signallingClient;
    /**
     * Replaced on every startCall after the old one is stopped, and stopped and cleared by
     * endCall.
     */
    public AudioRouter audioRouter;
    /**
     * Call duration ticker: startCall schedules a CallDurationTimerTask here to run at once and
     * then every 1000 ms.
     */
    public TimerTask pingTask;
    public Timer pingTimer;


    public ImageView callButton, reportButton, speakerButton, muteButton;
    public TextView usernameText, searchingText, timeText;
    public Button stopSearchButton;
    public LinearLayout searchingLayout, audioCallView,nativeAdsLayout;
    public ProgressBar progressBar;
    public AdView bannerAdView;
    public com.facebook.ads.AdView rectangleAdView;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public final Handler handler = new Handler();
    public MediaConstraints sdpConstraints;
    /**
     * Reset to 0 each time startCall schedules a new duration task.
     */
    public long callTime = 0L;
    public boolean micEnabled = true;
    public boolean speakerEnabled = false;
    /**
     * The three flags callEndedByCaller, stopSearchPressed and backPressed decide how endCall
     * exits. If any is true the screen finishes; if none is, the disconnected dialog is shown
     * instead.
     */
    public boolean callEndedByCaller = false;
    public boolean stopSearchPressed = false;
    public boolean backPressed = false;

    public Sensor proximitySensor;
    public SensorManager sensorManager;
    /**
     * Search timeout: fetchCallUser schedules a CallTimeoutTask here on each successful login, and
     * cancelTimers stops it.
     */
    public Timer counterTimer;
    public TimerTask counterTask;
    public final Handler uiHandler = new Handler();
    /** The process-wide crash handler in place when this screen was created. */
    public Thread.UncaughtExceptionHandler savedCrashHandler;


    /**
     * Adds at most one ad view to the banner container, and only when the network is up, the ads
     * model exists with status true, and a rectangle ad id is present.
     */
    public void loadAds() {
        if (Constant.isNetworkAvailable(this)) {
            if (!(Constant.adsModel == null || !Constant.adsModel.isStatus() || Constant.adsModel.getRectangle_ads() == null)) {
                LinearLayout bannerContainer = findViewById(R.id.admobBannerContainer);
                // Clears the container first, so a repeated call replaces the earlier ad instead
                // of stacking a second one.
                bannerContainer.removeAllViews();
                String bannerNetworkType = Constant.getAdNetworkType(Constant.adsModel.getBanner_ads());
                String rectangleNetworkType = Constant.getAdNetworkType(Constant.adsModel.getRectangle_ads());
                // The banner id's network type is checked first. The rectangle id is used only
                // when the banner type is not the first type and the rectangle type is the second.
                if (bannerNetworkType.equals(Constant.admobType)) {
                    this.bannerAdView = new AdView(this);
                    this.bannerAdView.setAdSize(AdSize.BANNER);
                    this.bannerAdView.setAdUnitId(Constant.adsModel.getBanner_ads());
                    AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
                    AdRequest build = new AdRequest(adRequestBuilder);
                    bannerContainer.addView(this.bannerAdView);
                    this.bannerAdView.loadAd(build);
                } else if (rectangleNetworkType.equals(Constant.facebookType)) {
                    // The rectangle ad uses the 250-pixel-high size and keeps its own reference,
                    // so onDestroy can destroy it.
                    this.rectangleAdView = new com.facebook.ads.AdView(this, Constant.adsModel.getRectangle_ads(), com.facebook.ads.AdSize.RECTANGLE_HEIGHT_250);
                    bannerContainer.addView(this.rectangleAdView);
                    this.rectangleAdView.loadAd();
                }
            }
        }
    }


    /**
     * Shown by endCall when the call ended without any user action. It cannot be cancelled, so the
     * only way out is the button, which dismisses the dialog and finishes the screen.
     */
    public void showDisconnectedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Disconnected!");
        builder.setMessage("Caller disconnect your call to exit from screen press disconnect!");
        builder.setCancelable(false);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                LiveVideoCallActivity.this.finish();
            }
        };
        builder.setPositiveButton("Disconnect", onClickListener);
        builder.show();
    }

    /**
     * Runs when the answer arrives and again when the peer sends "call_connect", so it must
     * tolerate repeats. It stops the previous AudioRouter before creating a fresh one, and cancels
     * the previous duration timer before starting a new one.
     */
    public void startCall() {
        // Registration can fail or be skipped: releaseResources sets proximitySensor to null, so
        // after an onPause no listener is registered here. Any exception is only logged.
        if (this.proximitySensor != null) {
            try {
                this.sensorManager.registerListener(this.proximityListener, this.proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } catch (Exception e) {
                Log.e("error-->>", e.toString());
            }
        }
        // The UI tasks are posted to the main thread, while the timer cancelling and audio setup
        // below run on whatever thread delivered the callback.
        runOnUiThread(new CallInitTask(this));
        // Stops the search timeout started by fetchCallUser, because a partner has been found.
        cancelTimers();
        runOnUiThread(new ShowLocalViewTask(this));
        Context applicationContext = getApplicationContext();
        // A repeated startCall would otherwise leave the old router's receivers and audio state
        // active beside the new one.
        if (this.audioRouter != null) {
            this.audioRouter.stop();
        }
        this.audioRouter = new AudioRouter(applicationContext);
        Log.d(Constant.appName, "Starting the audio manager...");
        AudioRouter audioRouter = this.audioRouter;
        AudioRouter.AudioManagerEvents audioManagerEvents = new AudioRouter.AudioManagerEvents() {

        };
        Log.d("AppRTCAudioManager", "start");
        // With a freshly built router this check normally falls through to the start branch. It
        // only skips when the constructor already leaves the state RUNNING.
        if (audioRouter.amState == AudioRouter.AudioManagerState.RUNNING) {
            Log.e("AppRTCAudioManager", "AudioManager is already active");
        } else {
            Log.d("AppRTCAudioManager", "AudioManager starts...");
            audioRouter.audioManagerEvents = audioManagerEvents;
            audioRouter.amState = AudioRouter.AudioManagerState.RUNNING;
            // The audio mode, speakerphone and mic-mute state from before the call are recorded in
            // the router's saved fields before any of them is changed.
            audioRouter.savedAudioMode = audioRouter.audioManager.getMode();
            audioRouter.savedIsSpeakerPhoneOn = audioRouter.audioManager.isSpeakerphoneOn();
            audioRouter.savedIsMicrophoneMute = audioRouter.audioManager.isMicrophoneMute();
            boolean hasWiredHeadset = false;
            // On API 23 and above the first device found that is a wired headset or a USB audio
            // device sets the flag and ends the scan. Older versions ask isWiredHeadsetOn.
            if (Build.VERSION.SDK_INT >= 23) {
                for (AudioDeviceInfo device : audioRouter.audioManager.getDevices(AudioManager.GET_DEVICES_ALL)) {
                    int type = device.getType();
                    if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                        Log.d("AppRTCAudioManager", "hasWiredHeadset: found wired headset");
                        hasWiredHeadset = true;
                        break;
                    } else if (type == AudioDeviceInfo.TYPE_USB_DEVICE) {
                        Log.d("AppRTCAudioManager", "hasWiredHeadset: found USB audio device");
                        hasWiredHeadset = true;
                        break;
                    }
                }
            } else {
                hasWiredHeadset = audioRouter.audioManager.isWiredHeadsetOn();
            }
            audioRouter.hasWiredHeadset = hasWiredHeadset;
            // The listener is stored on the router before focus is requested, and the request asks
            // for transient focus on the voice-call stream. A refused request is only logged, and
            // setup goes on regardless.
            AudioFocusListener audioFocusListener = new AudioFocusListener(audioRouter);
            audioRouter.audioFocusChangeListener = audioFocusListener;
            if (audioRouter.audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("AppRTCAudioManager", "Audio focus request granted for VOICE_CALL streams");
            } else {
                Log.e("AppRTCAudioManager", "Audio focus request failed");
            }
            // Communication mode is set and the mic is unmuted, even if it was muted before the
            // call.
            audioRouter.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (audioRouter.audioManager.isMicrophoneMute()) {
                audioRouter.audioManager.setMicrophoneMute(false);
            }
            // Both the selected device and the user's choice start at NONE, and the device list
            // starts empty, so updateAudioDeviceState below rebuilds them from scratch.
            audioRouter.selectedAudioDevice = audioRouter.userSelectedAudioDevice = AudioRouter.AudioDevice.NONE;
            audioRouter.audioDevices.clear();

            // Start the Bluetooth headset manager
            VideoCallBluetoothManager bluetoothManager = audioRouter.bluetoothManager;
            Log.d("VideoCallBluetoothManager", "start");
            // Bluetooth setup runs only when the process has the BLUETOOTH permission and the
            // manager is still UNINITIALIZED. Either failure only logs a warning, and audio
            // routing goes on without Bluetooth.
            if (bluetoothManager.context.checkPermission("android.permission.BLUETOOTH", android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                Log.w("VideoCallBluetoothManager", "Process (pid=" + android.os.Process.myPid() + ") lacks BLUETOOTH permission");
            } else if (bluetoothManager.bluetoothState != VideoCallBluetoothManager.State.UNINITIALIZED) {
                Log.w("VideoCallBluetoothManager", "Invalid BT state");
            } else {
                // Headset, device and SCO attempt count are cleared before the adapter is looked
                // up, so nothing from an earlier start survives.
                bluetoothManager.bluetoothHeadset = null;
                bluetoothManager.bluetoothDevice = null;
                bluetoothManager.scoConnectionAttempts = 0;
                bluetoothManager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // A device with no adapter, or one without off-call SCO audio, stops Bluetooth
                // setup here with only a log line.
                if (bluetoothManager.bluetoothAdapter == null) {
                    Log.w("VideoCallBluetoothManager", "Device does not support Bluetooth");
                } else if (!bluetoothManager.audioManager.isBluetoothScoAvailableOffCall()) {
                    Log.e("VideoCallBluetoothManager", "Bluetooth SCO audio is not available off call");
                } else {
                    BluetoothAdapter bluetoothAdapter = bluetoothManager.bluetoothAdapter;
                    Log.d("VideoCallBluetoothManager", "BluetoothAdapter: enabled=" + bluetoothAdapter.isEnabled()
                            + ", state=" + bluetoothManager.stateToString(bluetoothAdapter.getState())
                            + ", name=" + bluetoothAdapter.getName()
                            + ", address=" + bluetoothAdapter.getAddress());
                    // Paired devices are only logged; none of them is selected here.
                    Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
                    if (!pairedDevices.isEmpty()) {
                        Log.d("VideoCallBluetoothManager", "paired devices:");
                        for (BluetoothDevice device : pairedDevices) {
                            Log.d("VideoCallBluetoothManager", " name=" + device.getName() + ", address=" + device.getAddress());
                        }
                    }
                    // The broadcast receiver for headset connection and audio state is registered
                    // only if the HEADSET profile proxy request succeeds. On success the state
                    // becomes HEADSET_UNAVAILABLE, and on failure it stays UNINITIALIZED.
                    if (bluetoothManager.bluetoothAdapter.getProfileProxy(bluetoothManager.context,
                            bluetoothManager.bluetoothServiceListener, BluetoothProfile.HEADSET)) {
                        IntentFilter bluetoothFilter = new IntentFilter();
                        bluetoothFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
                        bluetoothFilter.addAction("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED");
                        bluetoothManager.context.registerReceiver(bluetoothManager.bluetoothHeadsetReceiver, bluetoothFilter);
                        Log.d("VideoCallBluetoothManager", "HEADSET profile state: "
                                + bluetoothManager.stateToString(bluetoothManager.bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)));
                        Log.d("VideoCallBluetoothManager", "Bluetooth proxy for headset profile has started");
                        bluetoothManager.bluetoothState = VideoCallBluetoothManager.State.HEADSET_UNAVAILABLE;
                        Log.d("VideoCallBluetoothManager", "start done: BT state=" + bluetoothManager.bluetoothState);
                    } else {
                        Log.e("VideoCallBluetoothManager", "BluetoothAdapter.getProfileProxy(HEADSET) failed");
                    }
                }
            }
            // Runs whether or not Bluetooth started, so the device choice reflects the
            // wired-headset flag found above.
            audioRouter.updateAudioDeviceState();
            // The router registers this HEADSET_PLUG receiver on its own context. This runs only
            // on the start branch, never when the router was already RUNNING.
            IntentFilter headsetFilter = new IntentFilter("android.intent.action.HEADSET_PLUG");
            audioRouter.context.registerReceiver(audioRouter.wiredHeadsetReceiver, headsetFilter);
            Log.d("AppRTCAudioManager", "AudioManager started");
        }

        // cancelTimers above has already cancelled and cleared pingTimer, but pingTask may still
        // be referenced, so both are checked again here.
        Timer timer = this.pingTimer;
        if (timer != null) {
            timer.cancel();
            this.pingTimer = null;
        }
        TimerTask timerTask = this.pingTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.pingTask = null;
        }
        // Each call's duration restarts at 0. For example, a second "call_connect" after 40
        // seconds starts a new task with callTime back at 0.
        this.callTime = 0L;
        this.pingTimer = new Timer();
        this.pingTask = new CallDurationTimerTask(this);
        this.pingTimer.schedule(this.pingTask, 0, 1000);
    }

    @Override
    public void onClick(View view) {
        AudioRouter audioRouter;
        AudioRouter.AudioDevice audioDevice;
        // Stop-search and hang-up each set their own flag before endCall, so endCall finishes the
        // screen instead of showing the disconnected dialog.
        switch (view.getId()) {
            case R.id.btnStopSearch:
                this.stopSearchPressed = true;
                endCall();
                return;
            case R.id.btn_call:
                this.callEndedByCaller = true;
                endCall();
                return;
            case R.id.btn_mute:
                // Mute does nothing while there is no local track, for example before onReady has
                // run or after endCall. Otherwise it flips micEnabled, swaps the icon and enables
                // or disables the track.
                AudioTrack audioTrack = this.localAudioTrack;
                if (audioTrack != null) {
                    if (this.micEnabled) {

                        this.micEnabled = false;
                        this.muteButton.setImageResource(R.drawable.btn_mute);
                        this.localAudioTrack.setEnabled(false);
                        return;
                    }

                    this.micEnabled = true;
                    this.muteButton.setImageResource(R.drawable.btn_unmute);
                    audioTrack.setEnabled(true);
                    return;
                }
                return;
            case R.id.btn_speaker:
                // speakerEnabled tracks the button. Turning it off routes audio to the earpiece,
                // and turning it on routes it to the speakerphone, through the current
                // AudioRouter.
                if (this.speakerEnabled) {
                    this.speakerEnabled = false;
                    this.speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_not));
                    audioRouter = this.audioRouter;
                    audioDevice = AudioRouter.AudioDevice.EARPIECE;
                } else {
                    this.speakerButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker));
                    this.speakerEnabled = true;
                    audioRouter = this.audioRouter;
                    audioDevice = AudioRouter.AudioDevice.SPEAKER_PHONE;
                }
                audioRouter.selectAudioDevice(audioDevice);
                return;
            case R.id.imgvRaportChatVideo:
                // Block goes to ReportUserListener and Cancel to CancelDialogListener, and both
                // get this screen.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Report User");
                builder.setMessage("Are your sure want to report this user?");
                ReportUserListener reportUserListener = new ReportUserListener(this);
                builder.setPositiveButton("Block", reportUserListener);
                CancelDialogListener cancelDialogListener = new CancelDialogListener(this);
                builder.setNegativeButton("Cancel", cancelDialogListener);
                builder.show();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recorded before anything else, so onDestroy can restore the process-wide handler as it
        // was when this screen started.
        this.savedCrashHandler = Thread.getDefaultUncaughtExceptionHandler();

        this.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

        this.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Only created here; it is acquired by the proximity listener when a near reading arrives.
        this.wakeLock = this.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        // The layout must be set before initViews, whose lookups would otherwise return null.
        setContentView(R.layout.voice_call_activity);
        // Also creates eglBase, which onReady needs later for the video codec factories and the
        // surface helper.
        initViews();
        callButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        stopSearchButton.setOnClickListener(this);
        speakerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);


        loadNativeAds(nativeAdsLayout, this);
        // The remote view task is posted to the main thread before the login request starts.
        runOnUiThread(new ShowRemoteViewTask(this));
        this.signallingClient = new SignalingSession();
        // The rest of the setup is asynchronous: it continues in the login callback and then in
        // onReady.
        fetchCallUser();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is fetchCallUser's RECORD_AUDIO prompt.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denial leaves onReady uncalled, so no socket or media objects are created.
            onReady();
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as user-driven so endCall finishes instead of showing the dialog.
        this.backPressed = true;
        endCall();
    }

    @Override
    public void onDestroy() {
        // Puts back the process-wide default uncaught-exception handler this screen found, then
        // releases resources, the EGL base and ads.
        Thread.setDefaultUncaughtExceptionHandler(this.savedCrashHandler);
        // releaseResources runs before eglBase is released, and the ad views are destroyed only if
        // they were created.
        releaseResources();
        this.eglBase.release();
        AdView adView2 = this.bannerAdView;
        if (adView2 != null) {
            adView2.destroy();
        }
        com.facebook.ads.AdView adView = this.rectangleAdView;
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Drops the sensor listener and wake lock whenever the screen pauses, and also clears
        // proximitySensor and sensorManager.
        releaseResources();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AdView adView = this.bannerAdView;
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Setting stopSearchPressed makes the endCall below finish the screen rather than open the
        // dialog while stopped.
        this.stopSearchPressed = true;
        releaseResources();
        endCall();
    }

    /**
     * Idempotent: every step checks for null first, so the repeated calls from onPause, onStop,
     * onDestroy and endCall do no double work.
     */
    public final void releaseResources() {
        // The listener is unregistered only while proximitySensor is set. Both fields are then
        // cleared, so later calls skip this step.
        if (this.proximitySensor != null) {
            this.sensorManager.unregisterListener(this.proximityListener);
            this.proximitySensor = null;
        }
        if (this.sensorManager != null) {
            this.sensorManager = null;
        }
        // If releasing the wake lock throws, the window's keep-screen-on flag is set instead.
        PowerManager.WakeLock wakeLock = this.wakeLock;
        if (wakeLock != null) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Turns the screen off while something is close to the sensor and back on when it moves away.
     * Events for other sensor types are ignored.
     */
    public SensorEventListener proximityListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
                // Only a reading of exactly 0.0 counts as near. For example, 0.0 acquires a wake
                // lock, while 5.0 goes to the release branch.
                if (event.values[0] == 0.0f) {
                    try {
                        LiveVideoCallActivity audioCallingActivity = LiveVideoCallActivity.this;
                        audioCallingActivity.powerManager = (PowerManager) audioCallingActivity.getSystemService(Context.POWER_SERVICE);
                        if (audioCallingActivity.powerManager != null) {
                            // Each near reading builds a new proximity wake lock and stores it in
                            // the field before acquiring it. An acquire failure is shown as a
                            // toast.
                            audioCallingActivity.wakeLock = audioCallingActivity.powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, LiveVideoCallActivity.TAG);
                            if (audioCallingActivity.wakeLock != null) {
                                try {
                                    audioCallingActivity.wakeLock.acquire();
                                } catch (Exception e) {
                                    Toast.makeText(audioCallingActivity, e.toString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    LiveVideoCallActivity audioCallingActivity2 = LiveVideoCallActivity.this;
                    // Releases whichever lock the field holds now. If release throws, the
                    // keep-screen-on flag is set instead.
                    PowerManager.WakeLock wakeLock = audioCallingActivity2.wakeLock;
                    if (wakeLock != null) {
                        try {
                            wakeLock.release();
                        } catch (Exception e3) {
                            audioCallingActivity2.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    /**
     * Logs in with the Android id and saved name to be paired with a partner. A null body does
     * nothing, and a network failure only shows the network error, so the searching screen stays
     * as it is. On success the search timeout starts, the room id is written into signallingClient,
     * and setup continues in onReady once RECORD_AUDIO is granted. If the permission is missing,
     * onRequestPermissionsResult calls onReady when the prompt grants it.
     */
    public void fetchCallUser() {
        // The login is sent with the device's Android id and the saved name, and the callback runs
        // when the response arrives.
        ApiClient.getRetrofit().create(ApiService.class).login(Constant.getAndroidId(), Constant.getSavedName(this)).enqueue(new Callback<VideoCallUserModel>() {
            @Override
            public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
                VideoCallUserModel videoCallUserModel = response.body();
                if (videoCallUserModel != null) {
                    if (videoCallUserModel.isStatus()) {
                        // Cancelling first means a repeated successful login, such as one that
                        // comes after a "user_block" retry, never leaves two timeout timers
                        // running.
                        cancelTimers();
                        counterTimer = new Timer();
                        counterTask = new CallTimeoutTask(LiveVideoCallActivity.this);
                        counterTimer.schedule(counterTask, 0, 1000);
                        Constant.loginCounter = videoCallUserModel.getCounter();
                        // A server value of 0 becomes a 30-second retry delay, and any other value
                        // is kept. For example, 0 → 30 and 45 → 45.
                        int num2 = videoCallUserModel.getSecond();
                        Constant.retryDelay = num2;
                        if (num2 == 0) {
                            Constant.retryDelay = 30;
                        }
                        Log.e("testing", "Api Counter " + Constant.loginCounter);
                        videoCallUserModel.getUser_id();
                        // The room id must be set before onReady, which joins the room and listens
                        // for an event named after it.
                        signallingClient.roomId = videoCallUserModel.getRoom_id();
                        final ArrayList<StunServerModel> stun_server = videoCallUserModel.getStun_server();
                        // These servers replace those of earlier responses. onReady only adds its
                        // defaults when the list is empty.
                        iceServers = new ArrayList<>();
                        // Each entry gives the URL, user name and password of one ICE server. A
                        // null or empty list leaves iceServers empty, so onReady falls back to its
                        // defaults.
                        if (stun_server != null && stun_server.size() > 0) {

                            for (int i = 0; i < stun_server.size(); i++) {
                                StunServerModel stunServerModel = stun_server.get(i);
                                iceServers.add(PeerConnection.IceServer.builder(stunServerModel.getUrl()).setUsername(stunServerModel.getUnm()).setPassword(stunServerModel.getPsw()).createIceServer());
                            }
                        }
                        // Request code 1 ties this prompt to onRequestPermissionsResult, which
                        // calls onReady on a grant.
                        if (ContextCompat.checkSelfPermission(LiveVideoCallActivity.this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(LiveVideoCallActivity.this, new String[]{"android.permission.RECORD_AUDIO"}, 1);
                        } else {
                            LiveVideoCallActivity.this.onReady();
                        }
                    } else {
                        final String block_message;
                        // A status of false with no block message counts as "user_block".
                        if (videoCallUserModel.getBlock_message() != null) {
                            block_message = videoCallUserModel.getBlock_message();
                        } else {
                            block_message = "user_block";
                        }

                        // "user_block" sends the login again at once, with no delay and no retry
                        // limit. Any other message is shown in a Banned dialog whose Exit button
                        // ends the call.
                        if (block_message.equals("user_block")) {
                            fetchCallUser();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(LiveVideoCallActivity.this);
                            builder.setTitle("Banned");
                            builder.setMessage(block_message);
                            DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    LiveVideoCallActivity.this.endCall();
                                }
                            };
                            builder.setPositiveButton("Exit", onClickListener);
                            builder.show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<VideoCallUserModel> call, Throwable throwable) {
                // Only a toast is shown; no retry is scheduled.
                Toast.makeText(LiveVideoCallActivity.this, getString(R.string.network_error_message), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs once login and microphone permission are both in place. It connects signalling first
     * and then builds the WebRTC factory and local audio, and the initiator goes straight to the
     * connected view.
     */
    private void onReady() {
        // The two fallback servers are added only when the login gave none.
        if (iceServers == null || iceServers.size() == 0) {
            iceServers = new ArrayList<>();
            PeerConnection.IceServer iceServer = PeerConnection.IceServer.builder("stun:stun.l.google.com:19302").createIceServer();
            iceServers.add(iceServer);
            PeerConnection.IceServer turn = PeerConnection.IceServer.builder("turn:numb.viagenie.ca").setUsername("turn-user@mail.example").setPassword("TURN_PASSWORD").createIceServer();
            iceServers.add(turn);
        }
        // The session gets this activity before the socket connects, so its handlers can reach the
        // callbacks.
        SignalingSession signalingSession = this.signallingClient;
        signalingSession.activity = this;
        try {
            SSLContext.getInstance("TLS").init(null, signalingSession.trustManagers, null);
            io.socket.client.Socket socket = signalingSession.socket = io.socket.client.IO.socket(Constant.getSocketUrl());
            // Connects the socket on the socket library's event thread
            socket.connect();
            Log.d("SignallingClient", "init() called");
            // The room is joined right after connect and before the event handlers below are
            // registered.
            if (!signalingSession.roomId.isEmpty()) {
                signalingSession.joinRoom(signalingSession.roomId);
            }
            // Each signalling event has its own handler. The room id itself is used as an event
            // name, and "room_exit" and "message" feed this activity's callbacks through the
            // session.
            signalingSession.socket.on("created", new CreatedCallHandler(signalingSession));
            signalingSession.socket.on("full", FullCallHandler.INSTANCE);
            signalingSession.socket.on("join", new JoinCallHandler(signalingSession));
            signalingSession.socket.on(signalingSession.roomId, new RoomEventHandler(signalingSession));
            signalingSession.socket.on("log", LogCallHandler.INSTANCE);
            signalingSession.socket.on("bye", new ActivityUiHandler(signalingSession));
            signalingSession.socket.on("room_exit", new ChatMessageHandler(signalingSession));
            signalingSession.socket.on("message", new MessageHandler(signalingSession));
        } catch (URISyntaxException | NoSuchAlgorithmException | KeyManagementException e) {
            // A bad socket URL or an SSL setup failure is only printed. Media setup below still
            // runs, even though the socket may be missing.
            e.printStackTrace();
        }
        // The field trial string and the internal tracer are set at initialisation. endCall stops
        // the tracing capture when the call ends.
        PeerConnectionFactory.initialize(
                PeerConnectionFactory.InitializationOptions.builder(this)
                        .setFieldTrials("WebRTC-IntelVP8/Enabled/")
                        .setEnableInternalTracer(true)
                        .createInitializationOptions());
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two true flags enable the Intel VP8 encoder and H.264 high profile, which matches
        // the field trial above. Both codec factories share the eglBase context.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(this.eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(this.eglBase.getEglBaseContext());
        AudioRecordErrorHandler audioRecordErrorHandler = new AudioRecordErrorHandler(this);
        AudioTrackErrorHandler audioTrackErrorHandler = new AudioTrackErrorHandler(this);
        // The hardware echo canceller and noise suppressor are turned off. Recording and playback
        // errors go to handlers that get this activity.
        AudioDeviceModule audioDeviceModule = JavaAudioDeviceModule.builder(this).setUseHardwareAcousticEchoCanceler(false).setUseHardwareNoiseSuppressor(false).setAudioRecordErrorCallback(audioRecordErrorHandler).setAudioTrackErrorCallback(audioTrackErrorHandler).createAudioDeviceModule();
        this.peerConnectionFactory = PeerConnectionFactory.builder().setOptions(options).setAudioDeviceModule(audioDeviceModule).setVideoEncoderFactory(defaultVideoEncoderFactory).setVideoDecoderFactory(defaultVideoDecoderFactory).createPeerConnectionFactory();
        // The factory holds its own reference to the device module.
        audioDeviceModule.release();
        this.audioConstraints = new MediaConstraints();
        // The capture helper runs on its own thread named "CaptureThread" and shares the EGL
        // context.
        this.surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", this.eglBase.getEglBaseContext());
        AudioSource createAudioSource = this.peerConnectionFactory.createAudioSource(this.audioConstraints);
        this.audioSource = createAudioSource;
        // The local track uses the fixed id "101". The mute button enables and disables it, and
        // endCall disposes it.
        this.localAudioTrack = this.peerConnectionFactory.createAudioTrack("101", createAudioSource);
        // Only the initiator runs PeerConnectionSetupTask here. The other side waits for
        // signalling events.
        if (this.signallingClient.isInitiator) {
            showConnectedView();
        }
    }

    public final void onCallEnd() {
    }

    /**
     * Ends the call and leaves the screen. It closes the peer connection, disconnects signalling
     * and stops audio routing, then disposes the track and source before the surface helper and
     * the factory that made them. Timers and sensor resources are always cleaned up after that.
     */
    public final void endCall() {
        try {
            // Each object is set to null after use, so a second endCall, for example from onStop
            // after hang-up, skips it.
            if (this.peerConnection != null) {
                this.peerConnection.close();
                this.peerConnection = null;
            }
            this.signallingClient.disconnect();
            if (this.audioRouter != null) {
                audioRouter.stop();
                this.audioRouter = null;
            }
            if (this.localAudioTrack != null) {
                this.localAudioTrack.dispose();
                this.localAudioTrack = null;
            }
            if (this.audioSource != null) {
                this.audioSource.dispose();
                this.audioSource = null;
            }
            if (this.surfaceTextureHelper != null) {
                this.surfaceTextureHelper.dispose();
                this.surfaceTextureHelper = null;
            }
            if (this.peerConnectionFactory != null) {
                this.peerConnectionFactory.dispose();
                this.peerConnectionFactory = null;
            }
            // Stops the trace capture turned on by the factory initialisation in onReady.
            PeerConnectionFactory.stopInternalTracingCapture();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            // Cleanup and the exit decision also run for errors that are not Exceptions, before
            // the error is thrown on.
            cancelTimers();
            releaseResources();
            if (this.callEndedByCaller || this.stopSearchPressed || this.backPressed) {
                finish();
            } else {
                showDisconnectedDialog();
            }
            throw th;
        }
        cancelTimers();
        releaseResources();
        // If no user-action flag is set, for example after a remote room_exit, the screen stays
        // and the disconnected dialog asks the user to leave.
        if (this.callEndedByCaller || this.stopSearchPressed || this.backPressed) {
            finish();
        } else {
            showDisconnectedDialog();
        }
    }

    /**
     * Looks up every view the activity uses and creates the EGL base that onReady and the view
     * tasks depend on.
     */
    public final void initViews() {
        // Must come before onReady, which reads this context for the codec factories and the
        // surface helper.
        this.eglBase = EglBase.create();
        this.nativeAdsLayout = findViewById(R.id.linNativeAdsLayout);
        this.progressBar = (ProgressBar) findViewById(R.id.videoCallProgress);
        h.b.a.a.a.b.e loadingDrawable = new h.b.a.a.a.c.b();
        loadingDrawable.c(Color.parseColor("#BD3F32"));
        this.progressBar.setIndeterminateDrawable(loadingDrawable);
        this.audioCallView = (LinearLayout) findViewById(R.id.linAudioCallView);
        this.searchingLayout = (LinearLayout) findViewById(R.id.linSearching);
        this.stopSearchButton = (Button) findViewById(R.id.btnStopSearch);
        this.searchingText = (TextView) findViewById(R.id.tvSearching);
        this.timeText = (TextView) findViewById(R.id.tvTime);
        this.usernameText = (TextView) findViewById(R.id.tvUsernameVideoChat);
        this.reportButton = (ImageView) findViewById(R.id.imgvRaportChatVideo);
        this.callButton = (ImageView) findViewById(R.id.btn_call);
        this.speakerButton = (ImageView) findViewById(R.id.btn_speaker);
        this.muteButton = (ImageView) findViewById(R.id.btn_mute);
    }


    /**
     * Applies the remote answer, tells the peer "call_connect" with value 1, and starts the local
     * call.
     */
    @Override
    public void onAnswerReceived(JSONObject data) {
        Log.d("S_data", "onAnswerReceived");
        try {
            // The type string is lower-cased to WebRTC's canonical form before parsing, so
            // "ANSWER" becomes "answer". A missing "type" or "sdp" key ends here in the
            // JSONException branch.
            this.peerConnection.setRemoteDescription(new SdpObserverBase("localSetRemote"), new SessionDescription(SessionDescription.Type.fromCanonicalForm(data.getString("type").toLowerCase()), data.getString("sdp")));
            this.signallingClient.emit("call_connect", 1);
            startCall();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void onRemoteHangUp() {
    }

    /**
     * Each candidate message also carries the peer's display name and device id. These are applied
     * on the main thread separately from the candidate.
     */
    @Override
    public void onIceCandidateReceived(final JSONObject data) {
        Log.d("S_data", "onIceCandidateReceived");
        try {
            // The name update runs in its own runnable with its own JSON handling, so it happens
            // even when the candidate fields below are missing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String name = data.getString("nikename");
                        Constant.peerDeviceId = data.getString("device_id");
                        usernameText.setText(name);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            // Candidates that arrive while no peer connection exists are dropped, not queued.
            PeerConnection peerConnection2 = this.peerConnection;
            if (peerConnection2 != null) {
                peerConnection2.addIceCandidate(new IceCandidate(data.getString("id"), data.getInt("label"), data.getString("candidate")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only an emoji named "call_connect" starts the call; every other name is ignored.
     */
    @Override
    public void onEmojiReceived(final JSONObject data) {
        try {
            if (data.getString("emoji_name").equals("call_connect")) {
                Log.d("connect_timer", "Call is connecte:" + data);
                startCall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Room exits are delivered for any room and handled on the main thread.
     */
    @Override
    public void onRoomExit(final String room) {
        Log.e("testing", "Exit room from lobby : " + room);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an exit for the room this session joined ends the call. Without a
                // user-action flag, endCall then shows the disconnected dialog.
                if (signallingClient != null && signallingClient.roomId != null && room != null && room.equals(signallingClient.roomId)) {
                    Toast.makeText(LiveVideoCallActivity.this, "Connected user was gone Please try again!", Toast.LENGTH_SHORT).show();
                    LiveVideoCallActivity.this.endCall();
                }
            }
        });
    }

    /**
     * Posts PeerConnectionSetupTask to the main thread. onReady calls this only for the initiator.
     */
    public void showConnectedView() {
        runOnUiThread(new PeerConnectionSetupTask(this));
    }

    /**
     * Cancels the search timeout and the duration timer in pingTimer.
     */
    public void cancelTimers() {
        Timer timer = this.counterTimer;
        if (timer != null) {
            timer.cancel();
            this.counterTimer = null;
        }
        TimerTask timerTask = this.counterTask;
        if (timerTask != null) {
            timerTask.cancel();
            this.counterTask = null;
        }
        // pingTask keeps its reference here, so startCall cancels it separately before scheduling
        // a new one.
        if (this.pingTimer != null) {
            this.pingTimer.cancel();
            this.pingTimer = null;
        }
    }

}
