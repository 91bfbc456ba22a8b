package app.call.handlers;

import android.widget.Toast;

import com.cynoro.voicecall.LiveVideoCallActivity;
import com.cynoro.voicecall.retromodel.VideoCallUserModel;

/**
 * Both callbacks end the call and show the same toast. The response body is never read.
 */
public class BlockUserCallback implements q.f_2<VideoCallUserModel> {

    public final LiveVideoCallActivity activity;

    public BlockUserCallback(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(q.d<VideoCallUserModel> call, q.a0<VideoCallUserModel> response) {
        activity.endCall();
        Toast.makeText(activity, "Blocked user Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void b(q.d<VideoCallUserModel> call, Throwable t) {
        activity.endCall();
        Toast.makeText(activity, "Blocked user Successfully", Toast.LENGTH_SHORT).show();
    }
}
