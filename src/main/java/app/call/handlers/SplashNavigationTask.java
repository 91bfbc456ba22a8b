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
        // The network is checked again after the delay. openNextScreen sends a first launch to the
        // profile form and any later one to the main screen.
        if (Constant.isNetworkAvailable(activity)) {
            activity.openNextScreen();
        } else {
            activity.showNetworkError();
        }
    }
}
