/*
 * Recording-error callbacks for the WebRTC audio module. Every method body is empty, so init,
 * start and runtime recording errors have no effect here, and the constructor keeps no reference
 * to its activity.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.webrtc.audio.JavaAudioDeviceModule;

public class AudioRecordErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback {

    public AudioRecordErrorHandler(LiveVideoCallActivity activity) {
    }

    @Override
    public void onWebRtcAudioRecordInitError(String s) {

    }

    @Override
    public void onWebRtcAudioRecordStartError(JavaAudioDeviceModule.AudioRecordStartErrorCode audioRecordStartErrorCode, String s) {

    }

    @Override
    public void onWebRtcAudioRecordError(String s) {

    }
}
