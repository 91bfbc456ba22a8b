/*
 * Timer task that advances the call clock. Each run posts work to activity.handler, which adds one
 * to callTime and shows the total as HH:MM:SS in timeText.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

import java.util.TimerTask;

public class CallDurationTimerTask extends TimerTask {

    public final LiveVideoCallActivity activity;

    public CallDurationTimerTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The increment and the setText happen on the handler's thread, not the Timer thread, so
        // callTime is changed only there.
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                // Increase call duration
                activity.callTime++;
                long callTime = activity.callTime;

                // Convert seconds into HH:MM:SS format
                int seconds = (int) callTime % 60;
                // Example: callTime 3725 gives seconds 5, totalMinutes 62, minutes 2 and hours 1,
                // shown as "01:02:05". Hours are not capped at 24.
                long totalMinutes = (callTime - seconds) / 60L;
                long minutes = totalMinutes % 60L;
                long hours = (totalMinutes - minutes) / 60L;
                String callText = String.format("%02d", hours) + ":"
                        + String.format("%02d", minutes) + ":"
                        + String.format("%02d", seconds);

                // Update UI
                activity.timeText.setText(callText);
            }
        });
    }
}
