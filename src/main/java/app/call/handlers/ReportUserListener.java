/*
 * On a dialog click, sends a block request naming this device's Android ID and
 * Constant.peerDeviceId, then shows a report toast.
 */
package app.call.handlers;

import android.content.DialogInterface;
import android.widget.Toast;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.LiveVideoCallActivity;
import com.cynoro.voicecall.retromodel.VideoCallUserModel;

import app.network.api.ApiClient;
import app.network.api.ApiService;

public class ReportUserListener implements DialogInterface.OnClickListener {

    public final LiveVideoCallActivity activity;

    public ReportUserListener(LiveVideoCallActivity activity) {
        this.activity = activity;
    }

    /**
     * enqueue runs the request in the background, so the toast appears before the server replies.
     * BlockUserCallback later ends the call either way and shows its own result toast.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Create API service
        ApiService api = ApiClient.getRetrofit().create(ApiService.class);

        // Send block request to server
        retrofit2.Call<VideoCallUserModel> call = api.blockUser(
                Constant.getAndroidId(),
                Constant.peerDeviceId
        );

        // Attach callback
        call.enqueue(new BlockUserCallback(activity));

        // Notify user that report is sent
        Toast.makeText(activity, "Report sent successfully!", Toast.LENGTH_SHORT).show();
    }
}
