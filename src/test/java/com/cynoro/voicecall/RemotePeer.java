/*
 * Test helper that plays the other side of a call: it logs in through the app's Retrofit API, then
 * joins the returned room over Socket.IO. login() must run before join() and bye(), because both
 * read the room id from the stored login. Signalling callbacks append everything they see to
 * events, and candidate messages to candidates, so a test can read the exchange afterwards. When
 * this peer created the room, it answers "got user media" with an offer. It answers any offer with
 * an answer and any answer with a call_connect emoji to the room. close() ends the socket.
 */
package com.cynoro.voicecall;

import com.cynoro.voicecall.retromodel.VideoCallUserModel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import app.network.api.ApiClient;
import app.network.api.ApiService;
import io.socket.client.IO;
import io.socket.client.Socket;

/** The other user, as another device would play it: its own login and Socket.IO signalling. */
final class RemotePeer {

    final String device, name;
    /**
     * Socket.IO callbacks append here while the test thread reads, which is why it uses a
     * copy-on-write list.
     */
    final List<String> events = new CopyOnWriteArrayList<>(); // event names, and "message" types
    final List<JSONObject> candidates = new CopyOnWriteArrayList<>();
    VideoCallUserModel login;
    Socket socket;
    /**
     * Set by the "created" callback and read by the "message" callback, so it decides whether this
     * peer sends the first offer.
     */
    private volatile boolean opener;

    RemotePeer(String device, String name) {
        this.device = device;
        this.name = name;
    }

    VideoCallUserModel login() throws Exception {
        // Retrofit's body() is null for an unsuccessful response; login is then null and join() or
        // bye() fail with a NullPointerException.
        return login = ApiClient.getRetrofit().create(ApiService.class).login(device, name).execute().body();
    }

    RemotePeer join() throws Exception {
        String room = login.getRoom_id();
        socket = IO.socket(Constant.getSocketUrl());
        // The room id doubles as an event name for room broadcasts such as the emoji below. Every
        // listener is registered before connect() so that no early event is missed.
        for (String event : new String[]{"created", "join", "full", "bye", "room_exit", room}) {
            socket.on(event, args -> {
                // For example, a room event carrying {"emoji_name":"call_connect"} is logged as
                // "room:call_connect".
                events.add(event.equals(room) ? "room:" + ((JSONObject) args[0]).optString("emoji_name") : event);
                if (event.equals("created")) opener = true;
            });
        }
        socket.on("message", args -> {
            try {
                if (args[0] instanceof String) {
                    events.add((String) args[0]);
                    if (opener && "got user media".equals(args[0])) sendSdp("offer");
                    return;
                }
                JSONObject m = (JSONObject) args[0];
                String type = m.getString("type");
                events.add(type);
                if (type.equals("offer")) sendSdp("answer");
                if (type.equals("answer")) socket.emit(room, new JSONObject().put("emoji_name", "call_connect").put("emoji_count", 1));
                if (type.equals("candidate")) candidates.add(m);
            } catch (Exception e) {
                // The listener cannot throw checked exceptions, so JSON errors, such as a message
                // without "type", are rethrown unchecked.
                throw new RuntimeException(e);
            }
        });
        socket.connect();
        // The socket connects first, then joins the room, then announces its media, the same order
        // the other side answers to.
        socket.emit("create or join", room);
        socket.emit("message", "got user media");
        return this;
    }

    private void sendSdp(String type) throws Exception {
        // Each SDP reply carries a minimal fixed body and is followed by one fixed local host
        // candidate, with the device string sent as both device_id and user_id.
        socket.emit("message", new JSONObject().put("type", type).put("sdp", "v=0\r\no=- 1 2 IN IP4 127.0.0.1\r\n"));
        socket.emit("message", new JSONObject().put("type", "candidate").put("label", 0).put("id", "audio")
                .put("candidate", "candidate:1 1 udp 2122260223 127.0.0.1 40000 typ host")
                .put("nikename", name).put("device_id", device).put("user_id", device));
    }

    void bye() {
        socket.emit("bye", login.getRoom_id());
    }

    void close() {
        // The null check lets close() run even when join() never did.
        if (socket != null) socket.disconnect();
    }
}
