/*
 * A polling helper shared by the tests: each round runs the looper's queued tasks, checks the
 * condition, and sleeps 20 ms of real time. The real sleeps give the backend, socket and media
 * threads time to post their results, which the next idle then delivers.
 */
package com.cynoro.voicecall;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the host's time pass: runs the main looper until the condition holds (10 s at most). */
final class Host {

    static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            // Idling before the first check lets a condition already met by queued main-thread
            // work return without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep becomes a test failure, not a silent early return.
                throw new AssertionError(e);
            }
        }
        return false;
    }
}
