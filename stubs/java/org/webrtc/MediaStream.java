// Stand-in for WebRTC's MediaStream: a labelled list of audio tracks, read by the stand-in PeerConnection to write its SDP.
package org.webrtc;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaStream {
    public final List<AudioTrack> audioTracks = new CopyOnWriteArrayList<>();
    final String id;

    MediaStream(String id) {
        this.id = id;
    }

    public boolean addTrack(AudioTrack track) {
        return audioTracks.add(track);
    }

    @Override
    public String toString() {
        // V is fixed at 0 here, while WebRTC counts the stream's video tracks.
        return "[" + id + ":A=" + audioTracks.size() + ":V=0]";
    }
}
