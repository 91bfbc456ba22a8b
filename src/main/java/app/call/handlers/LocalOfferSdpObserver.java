/*
 * Handles a locally created SDP offer, which PeerConnectionSetupTask requests on the initiating
 * side. The offer is set as the local description and then sent over signallingClient. An offer
 * received from the other side is handled by RemoteOfferTask instead.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.webrtc.SessionDescription;

import app.signalling.SdpObserverBase;

public class LocalOfferSdpObserver extends SdpObserverBase {

    public final LiveVideoCallActivity activity;

    public LocalOfferSdpObserver(LiveVideoCallActivity activity, String indentifier) {
        super(indentifier);
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        super.onCreateSuccess(sessionDescription);
        activity.peerConnection.setLocalDescription(
                new SdpObserverBase("localSetLocalDesc"),
                sessionDescription);

        activity.signallingClient.sendSessionDescription(sessionDescription);
    }
}
