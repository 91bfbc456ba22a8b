/*
 * SdpObserver whose four callbacks only log; the constructor prefixes the given tag, so new
 * SdpObserverBase("local") logs under "SdpObserver local".
 */
package app.signalling;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SdpObserver that only logs each callback under its tag. Subclasses act on the ones they need.
 */
public class SdpObserverBase implements SdpObserver {

    public String tag;

    public SdpObserverBase(String tag) {
        this.tag = "SdpObserver " + tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        Log.d(tag, "onCreateSuccess() called with: sessionDescription = [" + sessionDescription + "]");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess() called");
    }

    @Override
    public void onCreateFailure(String s) {
        Log.d(tag, "onCreateFailure() called with: s = [" + s + "]");
    }

    @Override
    public void onSetFailure(String s) {
        Log.d(tag, "onSetFailure() called with: s = [" + s + "]");
    }
}
