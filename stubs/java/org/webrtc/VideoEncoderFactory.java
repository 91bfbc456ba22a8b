// Stand-in for WebRTC's VideoEncoderFactory: only the parameter type of PeerConnectionFactory.Builder.setVideoEncoderFactory.
package org.webrtc;

public interface VideoEncoderFactory {
}
