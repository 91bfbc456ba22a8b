/*
 * Shared stateless listener that writes each argument of its event to the debug log under the
 * signalling client tag.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import android.util.Log;

import java.util.Arrays;

public final class LogCallHandler implements Emitter.Listener {

    public static final LogCallHandler INSTANCE

            = new LogCallHandler();


    @Override
    public final void call(Object... args) {
        Log.d("SignallingClient", "log call() called with: args = [" + Arrays.toString(args) + "]");
    }


}
