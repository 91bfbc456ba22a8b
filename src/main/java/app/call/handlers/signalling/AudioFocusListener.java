/*
 * Audio focus callback that only writes each focus change code to the log under the
 * AppRTCAudioManager tag; it changes no routing or playback.
 */
package app.call.handlers.signalling;

import android.media.AudioManager;
import android.util.Log;

import app.signalling.AudioRouter;

/**
 * The audio focus listener startCall registers for the call; it logs each change.
 */
public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final AudioRouter router;

    public AudioFocusListener(AudioRouter router) {
        this.router = router;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d("AppRTCAudioManager", "onAudioFocusChange: " + focusChange);
    }
}
