// Stand-in for WebRTC's DataChannel: only a type for PeerConnection.Observer signatures; the stand-in never creates one.
package org.webrtc;

public class DataChannel {
    private DataChannel() {
    }
}
