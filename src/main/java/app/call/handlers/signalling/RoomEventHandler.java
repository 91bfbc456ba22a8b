/*
 * Socket.IO listener for the room-id event: passes its JSONObject, as built by
 * SignalingSession.emit with emoji_name and emoji_count, to the callback's onEmojiReceived; a
 * non-JSON payload throws on the cast.
 */
package app.call.handlers.signalling;

import org.json.JSONObject;

import app.signalling.SignalingSession;
import io.socket.emitter.Emitter;

/**
 * The event named by the room id: what the other member sends with SignalingSession.emit.
 */
public final class RoomEventHandler implements Emitter.Listener {

    public final SignalingSession client;

    public RoomEventHandler(SignalingSession session) {
        this.client = session;
    }

    @Override
    public final void call(Object... args) {
        client.activity.onEmojiReceived((JSONObject) args[0]);
    }
}
