/*
 * Runnable that switches the screen to the call view. audioCallView becomes visible, and
 * searchingLayout is set GONE so it takes no space.
 */
package app.call.handlers;

import android.view.View;

import com.cynoro.voicecall.LiveVideoCallActivity;

public class ShowLocalViewTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public ShowLocalViewTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.audioCallView.setVisibility(View.VISIBLE);
        activity.searchingLayout.setVisibility(View.GONE);
    }
}
