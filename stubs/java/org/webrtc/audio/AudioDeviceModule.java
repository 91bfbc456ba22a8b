// Stand-in for WebRTC's AudioDeviceModule: a type handed to PeerConnectionFactory.Builder, then released; no audio device.
package org.webrtc.audio;

public interface AudioDeviceModule {
    void release();
}
