// Stand-in for Play Install Referrer's client (obfuscated name h.a.a.a.b): state, context, bound service and connection.
package h.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

public class b {
    public int a_4;       // 0 disconnected, 1 connecting, 2 connected, 3 closed
    public final Context b_3;
    public IBinder c;     // the bound service
    public b_2 d;         // the connection

    public b(Context context) {
        this.b_3 = context.getApplicationContext();
    }

    public class b_2 implements ServiceConnection {
        private final c listener;

        public b_2(c listener, Object unused) {
            if (listener == null) throw new RuntimeException("Please specify a listener to know when setup is done.");
            this.listener = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            c = service;
            a_4 = 2;
            listener.a(0);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            c = null;
            a_4 = 0;
        }
    }
}
