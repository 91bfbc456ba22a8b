package app.call.handlers;

import android.widget.Toast;

import com.cynoro.voicecall.LiveVideoCallActivity;
import com.cynoro.voicecall.retromodel.VideoCallUserModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both callbacks end the call; a failed request says so in its toast. The response body is never
 * read.
 */
public class BlockUserCallback implements Callback<VideoCallUserModel> {

    public final LiveVideoCallActivity activity;

    public BlockUserCallback(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<VideoCallUserModel> call, Response<VideoCallUserModel> response) {
        activity.endCall();
        Toast.makeText(activity, "Blocked user Successfully", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(Call<VideoCallUserModel> call, Throwable t) {
        activity.endCall();
        Toast.makeText(activity, "Block failed, please try again!", Toast.LENGTH_SHORT).show();
    }
}
