// Stand-in for WebRTC's AudioTrack: a MediaStreamTrack with an id and an enabled flag; captures and plays nothing.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
