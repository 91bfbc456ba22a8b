// Stand-in for WebRTC's RtpReceiver: only a type for PeerConnection.Observer signatures; the stand-in never creates one.
package org.webrtc;

public class RtpReceiver {
    private RtpReceiver() {
    }
}
