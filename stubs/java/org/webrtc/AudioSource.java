// Stand-in for WebRTC's AudioSource: an opaque token handed to createAudioTrack; opens no microphone.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
