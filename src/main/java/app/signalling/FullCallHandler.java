/*
 * Stateless listener that only logs the room-full event's arguments, with one shared instance
 * serving every registration.
 */
package app.signalling;

import io.socket.emitter.Emitter;
import android.util.Log;

import java.util.Arrays;

public final class FullCallHandler implements Emitter.Listener {

    public static final FullCallHandler INSTANCE

            = new FullCallHandler();



    @Override
    public final void call(Object... args) {
        Log.e("testing","full call() called with: args = [" + Arrays.toString(args) + "]");
    }

}
