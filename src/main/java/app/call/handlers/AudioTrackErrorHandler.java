/*
 * Playback-error callbacks for the WebRTC audio module. All three bodies are empty, so track
 * errors have no effect here, and the activity passed to the constructor is not stored.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioTrackErrorHandler implements JavaAudioDeviceModule.AudioTrackErrorCallback {

    public AudioTrackErrorHandler(LiveVideoCallActivity activity) {
    }

    @Override
    public void onWebRtcAudioTrackInitError(String s) {

    }

    @Override
    public void onWebRtcAudioTrackStartError(JavaAudioDeviceModule.AudioTrackStartErrorCode audioTrackStartErrorCode, String s) {

    }

    @Override
    public void onWebRtcAudioTrackError(String s) {

    }
}
