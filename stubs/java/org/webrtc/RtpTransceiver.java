// Stand-in for WebRTC's RtpTransceiver: only a type for PeerConnection.Observer signatures; the stand-in never creates one.
package org.webrtc;

public class RtpTransceiver {
    private RtpTransceiver() {
    }
}
