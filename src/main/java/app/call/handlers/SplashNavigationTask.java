package app.call.handlers;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.SplashActivity;

public class SplashNavigationTask implements Runnable {

    public final SplashActivity activity;

    public SplashNavigationTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The network is checked again after the delay. On first launch nothing happens here, and
        // the splash screen stays.
        if (Constant.isNetworkAvailable(activity)) {
            boolean isFirst = Constant.isFirstLaunch(activity);
            if (!isFirst) {
                activity.openNextScreen();
            }
        } else {
            activity.onNoInternet();
        }
    }
}
