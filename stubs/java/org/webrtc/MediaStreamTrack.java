// Stand-in for WebRTC's MediaStreamTrack: carries a track id and an enabled flag; no media flows.
package org.webrtc;

public class MediaStreamTrack {
    private final String id;
    private volatile boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        // Always returns true here, while WebRTC returns the native call's result.
        return true;
    }

    // Nothing native to free here.
    public void dispose() {
    }
}
