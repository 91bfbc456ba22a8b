/*
 * Builds the WebRTC peer connection once the signalling channel is ready. The connection reports
 * events to PeerEventObserver and carries one local stream holding only the local audio track, and
 * the session is then marked started. On the initiating side it also requests an offer, whose
 * result LocalOfferSdpObserver applies and sends; the other side waits for a remote offer.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

import app.signalling.SignalingSession;

public final class PeerConnectionSetupTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public PeerConnectionSetupTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        LiveVideoCallActivity activity = this.activity;
        SignalingSession client = activity.signallingClient;

        // Needs a ready channel and a session not yet started. Otherwise nothing happens on this
        // run.
        if (!client.isStarted && client.isChannelReady) {
            PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(LiveVideoCallActivity.iceServers);
            configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
            configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
            configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
            configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
            // TCP candidates are off, and all media share one bundled transport with RTCP muxed
            // onto it. Candidates keep being gathered after setup, and the DTLS certificate uses
            // ECDSA keys.
            configuration.keyType = PeerConnection.KeyType.ECDSA;

            activity.peerConnection = activity.peerConnectionFactory.createPeerConnection(
                    configuration, new PeerEventObserver(activity, "localPeerCreation"));

            MediaStream stream = activity.peerConnectionFactory.createLocalMediaStream("102");
            stream.addTrack(activity.localAudioTrack);

            activity.peerConnection.addStream(stream);
            // Set only after the stream is added, so a later run cannot build a second connection
            // for the same session.
            activity.signallingClient.isStarted = true;

            // Only the initiator asks to receive both audio and video in its offer.
            if (activity.signallingClient.isInitiator) {
                activity.sdpConstraints = new MediaConstraints();
                activity.sdpConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
                activity.sdpConstraints.mandatory.add(
                        new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));

                activity.peerConnection.createOffer(
                        new LocalOfferSdpObserver(activity, "localCreateOffer"),
                        activity.sdpConstraints);
            }
        }
    }
}
