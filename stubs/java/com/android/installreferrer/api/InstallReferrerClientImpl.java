// Stand-in for Play Install Referrer's client: state, context, bound service and connection.
package com.android.installreferrer.api;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class InstallReferrerClientImpl {
    public int mClientState;       // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public final Context mApplicationContext;
    public IBinder mService;
    public InstallReferrerServiceConnection mServiceConnection;

    public InstallReferrerClientImpl(Context context) {
        this.mApplicationContext = context.getApplicationContext();
    }

    public class InstallReferrerServiceConnection implements ServiceConnection {
        private final InstallReferrerStateListener listener;

        public InstallReferrerServiceConnection(InstallReferrerStateListener listener) {
            if (listener == null) throw new RuntimeException("Please specify a listener to know when setup is done.");
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = service;
            mClientState = 2;
            listener.onInstallReferrerSetupFinished(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // The library also calls the listener's onInstallReferrerServiceDisconnected here;
            // this stub tells no one.
            mService = null;
            mClientState = 0;
        }
    }
}
