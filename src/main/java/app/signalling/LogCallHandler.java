package app.signalling;

import android.util.Log;

import java.util.Arrays;

public final class LogCallHandler implements j.a.c.a.a_2 {

    /**
     * Holds no state, so one shared instance serves every registration; it only logs.
     */
    public static final LogCallHandler INSTANCE

            = new LogCallHandler();


    @Override
    public final void a(Object[] args) {
        Log.d("SignallingClient", "log call() called with: args = [" + Arrays.toString(args) + "]");
    }


}
