// Stand-in for WebRTC's CandidatePairChangeEvent: only a type for PeerConnection.Observer signatures; the stand-in never creates one.
package org.webrtc;

public class CandidatePairChangeEvent {
    private CandidatePairChangeEvent() {
    }
}
