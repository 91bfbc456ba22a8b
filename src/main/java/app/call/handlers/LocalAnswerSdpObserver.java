/*
 * Handles a locally created SDP answer. The answer becomes the peer connection's local description
 * and is then sent to the other side through signallingClient.
 */
package app.call.handlers;

import android.util.Log;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.webrtc.SessionDescription;

import app.signalling.SdpObserverBase;

public class LocalAnswerSdpObserver extends SdpObserverBase {

    public final LiveVideoCallActivity activity;

    public LocalAnswerSdpObserver(LiveVideoCallActivity activity, String indentifier) {
        super(indentifier);
        this.activity = activity;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        super.onCreateSuccess(sessionDescription);
        // If peerConnection is null, the answer is neither applied nor sent.
        if (activity.peerConnection != null) {
            Log.e("testing", "doAnswer : onCreateSuccess " + sessionDescription);
            activity.peerConnection.setLocalDescription(
                    new SdpObserverBase("localSetLocal"),
                    sessionDescription);

            // The description is sent only after setLocalDescription has been called with it.
            activity.signallingClient.sendSessionDescription(sessionDescription);
        }
    }
}
