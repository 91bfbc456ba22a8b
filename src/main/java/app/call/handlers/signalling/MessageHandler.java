/*
 * Socket.IO listener that sorts incoming message events: a plain string is checked for "got user
 * media", and a JSON object is dispatched by its type field to LiveVideoCallActivity.
 */
package app.call.handlers.signalling;

import com.cynoro.voicecall.LiveVideoCallActivity;

import org.json.JSONObject;

import app.call.handlers.RemoteOfferTask;
import app.signalling.SignalingSession;
import io.socket.emitter.Emitter;

/**
 * The "message" event from the other member: "got user media" lets this side start the peer
 * connection, an offer is answered on the UI thread, answers and candidates go to the callback.
 */
public final class MessageHandler implements Emitter.Listener {

    public final SignalingSession client;

    public MessageHandler(SignalingSession session) {
        this.client = session;
    }

    @Override
    public final void call(Object... args) {
        // The session's callback must be a LiveVideoCallActivity, or this cast throws.
        LiveVideoCallActivity activity = (LiveVideoCallActivity) client.activity;
        if (args[0] instanceof String) {
            if ("got user media".equals(args[0])) {
                activity.showConnectedView();
            }
            return;
        }
        // A payload that is neither a String nor a JSONObject throws here; a missing type reads as
        // an empty string and matches no branch.
        JSONObject data = (JSONObject) args[0];
        String type = data.optString("type");
        if ("offer".equalsIgnoreCase(type)) {
            // Only the offer is moved to the UI thread; answers and candidates run on the thread
            // that delivered the event.
            activity.runOnUiThread(new RemoteOfferTask(activity, data));
        } else if ("answer".equalsIgnoreCase(type)) {
            client.activity.onAnswerReceived(data);
        } else if ("candidate".equalsIgnoreCase(type)) {
            client.activity.onIceCandidateReceived(data);
        }
    }
}
