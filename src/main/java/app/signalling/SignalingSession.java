/*
 * Holds one call's Socket.IO socket, room and flags, and sends the outgoing signalling events:
 * room creation or joining, plain messages, session descriptions under "message", and named events
 * under the room id. socket must be set before any send method is called; disconnect is the only
 * method that checks it for null.
 */
package app.signalling;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

import javax.net.ssl.TrustManager;

import io.socket.client.Socket;

/**
 * The Socket.IO signalling of one call screen. onReady opens the socket and registers the
 * handlers; the flags are set by those handlers and read by the call tasks.
 */
public class SignalingSession {

    public interface Callback {
        void onAnswerReceived(JSONObject data);

        void onIceCandidateReceived(JSONObject data);

        void onEmojiReceived(JSONObject data);

        void onRoomExit(String room);
    }

    public Callback activity;
    public String roomId;
    public TrustManager[] trustManagers;
    public Socket socket;
    public boolean isStarted = false;
    public boolean isChannelReady = false;
    public boolean isInitiator = false;

    /**
     * Asks the server for the room, then tells its other member that this side is ready. The
     * server handles both in order, so a member already waiting hears "join" before the message.
     */
    public void joinRoom(String room) {
        socket.emit("create or join", room);
        emitMessage("got user media");
    }

    /**
     * Sends a named event (such as "call_connect") to the other member, under the room id.
     */
    public void emit(String name, int count) {
        try {
            // The event name is the room id itself, and the payload {"emoji_name": name,
            // "emoji_count": count} is what RoomEventHandler hands to onEmojiReceived.
            socket.emit(roomId, new JSONObject().put("emoji_name", name).put("emoji_count", count));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void emitMessage(String message) {
        Log.d("SignallingClient", "emitMessage() called with: message = [" + message + "]");
        socket.emit("message", message);
    }

    public void sendSessionDescription(SessionDescription description) {
        try {
            JSONObject message = new JSONObject();
            // canonicalForm gives the lower-case "offer" or "answer" that MessageHandler matches
            // on the receiving side.
            message.put("type", description.type.canonicalForm());
            message.put("sdp", description.description);
            socket.emit("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Says "bye" to the room and closes the socket. Safe to call again, and before onReady.
     */
    public void disconnect() {
        if (socket != null) {
            if (roomId != null) {
                // bye is sent only when a room is set; clearing socket afterwards makes a repeated
                // call do nothing.
                socket.emit("bye", roomId);
            }
            socket.disconnect();
            socket = null;
        }
    }
}
