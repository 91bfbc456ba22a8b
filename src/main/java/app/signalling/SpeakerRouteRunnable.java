/*
 * Switches an audio router to the speakerphone when its device set is exactly earpiece plus
 * speaker, and otherwise leaves it alone.
 */
package app.signalling;

public final class SpeakerRouteRunnable implements Runnable {

    public final AudioRouter manager;

    @Override
    public final void run() {
        AudioRouter router = manager;
        // Prefer the speaker when only the earpiece and the speaker are available.
        if (router.audioDevices.size() == 2 && router.audioDevices.contains(AudioRouter.AudioDevice.EARPIECE) && router.audioDevices.contains(AudioRouter.AudioDevice.SPEAKER_PHONE)) {
            router.threadChecker.INSTANCE.checkIsOnValidThread();
            router.selectDevice(AudioRouter.AudioDevice.SPEAKER_PHONE);
        }
    }

    public SpeakerRouteRunnable(AudioRouter router) {

        this.manager = router;
    }
}
