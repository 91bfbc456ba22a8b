/*
 * WebRTC peer connection observer that logs each callback under a tag made from the class name
 * plus an alias, so logs from several connections can be told apart. Callbacks that are not logged
 * delegate to the interface's default methods. It keeps no state besides the tag and never touches
 * the connection, so a subclass must override any callback that needs to act.
 */
package app.signalling;

import android.util.Log;

import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.RtpTransceiver;

public class PeerObserver implements PeerConnection.Observer {

    /**
     * Uses getClass, so a subclass gets its own name here; an anonymous subclass has no canonical
     * name, and the tag then begins with "null".
     */
    public String tag = this.getClass().getCanonicalName();

    /**
     * Appends a space and the alias, for example alias "local" gives "app.signalling.PeerObserver
     * local".
     */
    public PeerObserver(String alias) {
        this.tag += " " + alias;
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
        Log.d(tag, "onSignalingChange() called with: signalingState = [" + signalingState + "]");
    }

    @Override
    public void onStandardizedIceConnectionChange(PeerConnection.IceConnectionState newState) {
        // Defers to the interface default and does not log, unlike the legacy ICE connection
        // callback below.
        PeerConnection.Observer.super.onStandardizedIceConnectionChange(newState);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
        Log.d(tag, "onIceConnectionChange() called with: iceConnectionState = [" + iceConnectionState + "]");
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {
        Log.d(tag, "onIceConnectionReceivingChange() called with: b = [" + b + "]");
    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        Log.d(tag, "onIceGatheringChange() called with: iceGatheringState = [" + iceGatheringState + "]");
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        // Only logged; this class does not forward gathered candidates to the remote peer.
        Log.d(tag, "onIceCandidate() called with: iceCandidate = [" + iceCandidate + "]");
    }

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {
        // Concatenating an array prints its type and identity hash, not the individual candidates.
        Log.d(tag, "onIceCandidatesRemoved() called with: iceCandidates = [" + iceCandidates + "]");
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {

        Log.d(tag, "onAddStream() called with: mediaStream = [" + mediaStream + "]");

    }

    @Override
    public void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        PeerConnection.Observer.super.onSelectedCandidatePairChanged(event);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        Log.d(tag, "onRemoveStream() called with: mediaStream = [" + mediaStream + "]");
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
        Log.d(tag, "onDataChannel() called with: dataChannel = [" + dataChannel + "]");
    }

    /**
     * Only logged; no new offer is created here.
     */
    @Override
    public void onRenegotiationNeeded() {
        Log.d(tag, "onRenegotiationNeeded() called");
    }


    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        // The mediaStreams array is printed as its type and identity hash, not as a list of its
        // streams.
        Log.d(tag, "onAddTrack() called with: rtpReceiver = [" + receiver + "], mediaStreams = [" + mediaStreams + "]");
    }

    @Override
    public void onTrack(RtpTransceiver transceiver) {
        PeerConnection.Observer.super.onTrack(transceiver);
    }

    @Override
    public void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        PeerConnection.Observer.super.onConnectionChange(newState);
    }


}
