package app.call.handlers;

import android.os.Handler;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.SplashActivity;
import com.cynoro.voicecall.retromodel.AdsModel;

public class AdsLoadCallback implements q.f_2<AdsModel> {
    public final SplashActivity activity;

    public AdsLoadCallback(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(q.d<AdsModel> call, q.a0<AdsModel> response) {
        // The ads model is stored before the network check. With no network, the splash screen
        // shows its no-internet state instead of navigating.
        Constant.adsModel = response.b;
        if (Constant.isNetworkAvailable(activity)) {
            if (SplashActivity.shouldNavigate(activity)) {
                new Handler().postDelayed(new SplashNavigationTask(activity), 3000);
            }
        } else {
            activity.onNoInternet();
        }
    }

    @Override
    public void b(q.d<AdsModel> call, Throwable t) {
        // On failure, navigation is still scheduled after 3000 ms. SplashNavigationTask checks the
        // network again itself.
        if (SplashActivity.shouldNavigate(activity))
            new Handler().postDelayed(new SplashNavigationTask(activity), 3000);
    }
}
