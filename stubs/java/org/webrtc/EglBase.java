// Stand-in for WebRTC's EglBase: no EGL/OpenGL; create() returns an object whose context is an opaque token.
package org.webrtc;

public interface EglBase {

    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();

    // No EGL context to free.
    default void release() {
    }
}
