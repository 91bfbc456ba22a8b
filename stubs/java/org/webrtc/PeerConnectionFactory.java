// Stand-in for WebRTC's PeerConnectionFactory: no native library or media engine; it hands out plain objects
// and owns one daemon "signaling" thread on which its PeerConnections deliver every observer callback in order.
package org.webrtc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.webrtc.audio.AudioDeviceModule;

public class PeerConnectionFactory {

    public static class InitializationOptions {
        private InitializationOptions() {
        }

        public static Builder builder(Context applicationContext) {
            return new Builder();
        }

        public static class Builder {
            private Builder() {
            }

            public Builder setFieldTrials(String fieldTrials) {
                return this;
            }

            public Builder setEnableInternalTracer(boolean enableInternalTracer) {
                return this;
            }

            public InitializationOptions createInitializationOptions() {
                return new InitializationOptions();
            }
        }
    }

    public static class Options {
    }

    public static class Builder {
        private Builder() {
        }

        /**
         * Every setter here drops its argument, while WebRTC's builder keeps each one for the
         * native factory it creates.
         */
        public Builder setOptions(Options options) {
            return this;
        }

        public Builder setAudioDeviceModule(AudioDeviceModule audioDeviceModule) {
            return this;
        }

        public Builder setVideoEncoderFactory(VideoEncoderFactory videoEncoderFactory) {
            return this;
        }

        public Builder setVideoDecoderFactory(VideoDecoderFactory videoDecoderFactory) {
            return this;
        }

        public PeerConnectionFactory createPeerConnectionFactory() {
            return new PeerConnectionFactory();
        }
    }

    // One thread per factory, like WebRTC's signaling thread. Daemon, so it never keeps the JVM alive.
    private final ExecutorService signalingThread = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "signaling");
        thread.setDaemon(true);
        return thread;
    });

    private PeerConnectionFactory() {
    }

    /**
     * Does nothing, while WebRTC's initialize loads its native library and must come before a
     * factory is built, so that call order is not checked here.
     */
    public static void initialize(InitializationOptions options) {
    }

    public static void stopInternalTracingCapture() {
    }

    public static Builder builder() {
        return new Builder();
    }

    // Stops the signaling thread once the tasks posted to it have run.
    public void dispose() {
        signalingThread.shutdown();
    }

    public PeerConnection createPeerConnection(PeerConnection.RTCConfiguration rtcConfig, PeerConnection.Observer observer) {
        // Ignores rtcConfig, so ICE servers and policies change nothing, while WebRTC applies them
        // and can return null on failure, which this never does.
        return new PeerConnection(this, observer);
    }

    public MediaStream createLocalMediaStream(String label) {
        return new MediaStream(label);
    }

    public AudioSource createAudioSource(MediaConstraints constraints) {
        return new AudioSource();
    }

    public AudioTrack createAudioTrack(String id, AudioSource source) {
        return new AudioTrack(id);
    }

    // Runs the task on the signaling thread after everything posted before it. A throwing callback
    // goes to the thread's uncaught-exception handler, but the thread itself stays alive.
    void postToSignalingThread(Runnable task) {
        signalingThread.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                Thread current = Thread.currentThread();
                current.getUncaughtExceptionHandler().uncaughtException(current, t);
            }
        });
    }
}
