package app.signalling;

import com.cynoro.voicecall.LiveVideoCallActivity;

public final class ChatMessageHandler implements j.a.c.a.a_2 {


    public final SignalingSession client;

    @Override
    public final void a(Object[] args) {

        SignalingSession.Callback callback = client.activity;
        // args[0] must be a String; empty args throw ArrayIndexOutOfBoundsException before
        // onRoomExit is reached.
        String message = (String) args[0];

        ((LiveVideoCallActivity) callback).onRoomExit(message);
    }


    public ChatMessageHandler(SignalingSession session) {
        this.client = session;
    }
}
