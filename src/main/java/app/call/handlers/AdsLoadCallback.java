/*
 * Handles the reply to the ad-config request made from the splash screen. A reply stores its body
 * in Constant.adsModel. Either outcome then schedules a SplashNavigationTask 3000 ms later, but
 * only when SplashActivity.checkPermissions returns true.
 */
package app.call.handlers;

import android.os.Handler;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.SplashActivity;
import com.cynoro.voicecall.retromodel.AdsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdsLoadCallback implements Callback<AdsModel> {
    public final SplashActivity activity;

    public AdsLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<AdsModel> call, Response<AdsModel> response) {
        // Retrofit's body() is null for an HTTP error reply, so adsModel can end up null here.
        Constant.adsModel = response.body();
        // The network check comes after the body is stored, so the model is kept even when the
        // error screen is shown.
        if (Constant.isNetworkAvailable(activity)) {
            if (SplashActivity.checkPermissions(activity)) {
                new Handler().postDelayed(new SplashNavigationTask(activity), 3000);
            }
        } else {
            activity.showNetworkError();
        }
    }

    @Override
    public void onFailure(Call<AdsModel> call, Throwable t) {
        // A failed request skips the network check and leaves adsModel as it was.
        if (SplashActivity.checkPermissions(activity))
            new Handler().postDelayed(new SplashNavigationTask(activity), 3000);
    }
}
