/*
 * Passes the event's first argument, as a String, straight to the call activity's room-exit
 * handler.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import com.cynoro.voicecall.LiveVideoCallActivity;

public final class ChatMessageHandler implements Emitter.Listener {


    public final SignalingSession client;

    @Override
    public final void call(Object... args) {

        SignalingSession.Callback callback = client.activity;
        // An event with no arguments throws ArrayIndexOutOfBoundsException, and a non-String first
        // argument throws ClassCastException.
        String message = (String) args[0];

        ((LiveVideoCallActivity) callback).onRoomExit(message);
    }


    public ChatMessageHandler(SignalingSession session) {
        this.client = session;
    }
}
