/*
 * Runnable that replaces searchingText's content with a waiting message. As a view update, it
 * belongs on the thread that owns the view.
 */
package app.call.handlers;

import com.cynoro.voicecall.LiveVideoCallActivity;

public class ReadyStatusTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public ReadyStatusTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.searchingText.setText("Ready for connection wait... ");
    }
}
