// Stand-in for the app's obfuscated EGL helper o.a.k0: a() returns EglBase.create(), which here has no EGL behind it.
package o.a;

import org.webrtc.EglBase;

public final class k0 {
    public static EglBase a() {
        return EglBase.create();
    }
}
