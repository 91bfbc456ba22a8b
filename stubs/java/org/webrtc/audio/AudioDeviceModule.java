// Stand-in for WebRTC's AudioDeviceModule: only a type handed to PeerConnectionFactory.Builder; no audio device.
package org.webrtc.audio;

public interface AudioDeviceModule {
}
