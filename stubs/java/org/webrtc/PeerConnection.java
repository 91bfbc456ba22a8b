// Stand-in for WebRTC's PeerConnection: no media engine and no network. createOffer/createAnswer return SDP text
// listing the local tracks; setting the local description reports one loopback host candidate; once both
// descriptions are set it reports ICE CONNECTED; close() reports CLOSED. Every callback runs on the factory's
// "signaling" thread, in call order.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PeerConnection {

    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum PeerConnectionState { NEW, CONNECTING, CONNECTED, DISCONNECTED, FAILED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        default void onStandardizedIceConnectionChange(IceConnectionState newState) {
        }

        default void onConnectionChange(PeerConnectionState newState) {
        }

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        default void onSelectedCandidatePairChanged(CandidatePairChangeEvent event) {
        }

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        default void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
        }

        default void onTrack(RtpTransceiver transceiver) {
        }
    }

    public static class IceServer {
        private final String uri;
        private final String username;
        private final String password;

        private IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            private Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final AtomicInteger instances = new AtomicInteger();

    private final PeerConnectionFactory factory;
    private final Observer observer;
    private final int number = instances.incrementAndGet();
    private final List<MediaStream> localStreams = new CopyOnWriteArrayList<>();
    private final List<IceCandidate> remoteCandidates = new CopyOnWriteArrayList<>();

    // Written only on the signaling thread; volatile so the getters can be read from any thread.
    private volatile SessionDescription localDescription;
    private volatile SessionDescription remoteDescription;
    private boolean candidateReported;
    private boolean connectedReported;
    private boolean closed;

    PeerConnection(PeerConnectionFactory factory, Observer observer) {
        this.factory = factory;
        this.observer = observer;
    }

    public SessionDescription getLocalDescription() {
        return localDescription;
    }

    public SessionDescription getRemoteDescription() {
        return remoteDescription;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // createOffer and createAnswer both ignore constraints, while WebRTC reads them, for
        // example whether to receive audio.
        createDescription(sdpObserver, SessionDescription.Type.OFFER);
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        createDescription(sdpObserver, SessionDescription.Type.ANSWER);
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.postToSignalingThread(() -> {
            if (closed) {
                sdpObserver.onSetFailure("SetLocalDescription failed: the peer connection is closed");
                return;
            }
            localDescription = sdp;
            sdpObserver.onSetSuccess();
            // Reports one fixed loopback host candidate on port 50000 + number (the third
            // connection made uses 50003) and never calls onIceGatheringChange, while WebRTC
            // gathers real candidates and reports GATHERING, then COMPLETE.
            if (!candidateReported) {
                candidateReported = true;
                observer.onIceCandidate(new IceCandidate("audio", 0,
                        "candidate:1 1 udp 2122260223 127.0.0.1 " + (50000 + number) + " typ host"));
            }
            reportConnectedOnce();
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        factory.postToSignalingThread(() -> {
            if (closed) {
                sdpObserver.onSetFailure("SetRemoteDescription failed: the peer connection is closed");
                return;
            }
            remoteDescription = sdp;
            sdpObserver.onSetSuccess();
            reportConnectedOnce();
        });
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // Always returns true and never reads the candidate, while WebRTC returns whether the
        // native side accepted it.
        remoteCandidates.add(candidate);
        return true;
    }

    public boolean addStream(MediaStream stream) {
        localStreams.add(stream);
        return true;
    }

    public void close() {
        factory.postToSignalingThread(() -> {
            if (!closed) {
                closed = true;
                observer.onIceConnectionChange(IceConnectionState.CLOSED);
            }
        });
    }

    private void createDescription(SdpObserver sdpObserver, SessionDescription.Type type) {
        factory.postToSignalingThread(() -> {
            if (closed) {
                sdpObserver.onCreateFailure("Create" + (type == SessionDescription.Type.OFFER ? "Offer" : "Answer")
                        + " failed: the peer connection is closed");
                return;
            }
            sdpObserver.onCreateSuccess(new SessionDescription(type, buildSdp()));
        });
    }

    private void reportConnectedOnce() {
        // Goes straight to CONNECTED once both descriptions are set, needing no remote candidate
        // and calling no CHECKING step or onSignalingChange, unlike WebRTC.
        if (!connectedReported && localDescription != null && remoteDescription != null) {
            connectedReported = true;
            observer.onIceConnectionChange(IceConnectionState.CONNECTED);
        }
    }

    // A minimal SDP with one audio section that names every track of every added stream.
    private String buildSdp() {
        // Has no ice-ufrag, ice-pwd or fingerprint lines, which WebRTC's offers and answers always
        // include.
        StringBuilder sdp = new StringBuilder()
                .append("v=0\r\n")
                .append("o=- ").append(number).append(" 2 IN IP4 127.0.0.1\r\n")
                .append("s=-\r\n")
                .append("t=0 0\r\n")
                .append("m=audio 9 UDP/TLS/RTP/SAVPF 111\r\n")
                .append("c=IN IP4 0.0.0.0\r\n")
                .append("a=mid:audio\r\n")
                .append("a=rtpmap:111 opus/48000/2\r\n");
        for (MediaStream stream : new ArrayList<>(localStreams)) {
            sdp.append("a=stream:").append(stream.id).append("\r\n");
            for (AudioTrack track : stream.audioTracks) {
                sdp.append("a=track:audio ").append(track.id()).append("\r\n");
            }
        }
        return sdp.toString();
    }
}
