// Stand-in for WebRTC's VideoDecoderFactory: only the parameter type of PeerConnectionFactory.Builder.setVideoDecoderFactory.
package org.webrtc;

public interface VideoDecoderFactory {
}
