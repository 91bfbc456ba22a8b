package app.signalling;

import android.util.Log;

import java.util.Arrays;

public final class FullCallHandler implements j.a.c.a.a_2 {

    /**
     * Holds no state; one shared instance that only logs the event.
     */
    public static final FullCallHandler INSTANCE

            = new FullCallHandler();



    @Override
    public final void a(Object[] args) {
        Log.e("testing","full call() called with: args = [" + Arrays.toString(args) + "]");
    }

}
