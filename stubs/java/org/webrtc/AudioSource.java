// Stand-in for WebRTC's AudioSource: an opaque token handed to createAudioTrack; opens no microphone.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    // No microphone was opened, so there is nothing to free.
    public void dispose() {
    }
}
