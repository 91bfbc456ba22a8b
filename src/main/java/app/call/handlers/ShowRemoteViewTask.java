/*
 * Runnable that switches back to searching. audioCallView is set GONE so it takes no space, and
 * searchingLayout becomes visible again.
 */
package app.call.handlers;

import android.view.View;

import com.cynoro.voicecall.LiveVideoCallActivity;

public class ShowRemoteViewTask implements Runnable {

    public final LiveVideoCallActivity activity;

    public ShowRemoteViewTask(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.audioCallView.setVisibility(View.GONE);
        activity.searchingLayout.setVisibility(View.VISIBLE);
    }
}
