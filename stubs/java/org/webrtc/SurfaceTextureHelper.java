// Stand-in for WebRTC's SurfaceTextureHelper: no texture and no capture thread; create() just returns an object.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    // No capture thread to stop.
    public void dispose() {
    }
}
