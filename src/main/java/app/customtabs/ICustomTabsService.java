/*
 * Declares a client interface for a Custom Tabs browser service reached over Binder, with calls to
 * warm up, open a session with a callback and hint a URL that may be launched. Each Proxy method
 * writes the interface token and its arguments into a pooled Parcel and sends them with a blocking
 * transact. It then rethrows any remote exception and reads an int back as the boolean result. The
 * Proxy holds only the remote IBinder, and the argument order and transaction code of each method
 * must match what the service reads.
 */
package app.customtabs;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ICustomTabsService extends IInterface {

    /**
     * The uri and bundle may each be null, because the Proxy writes a presence flag before them,
     * and a null list is still encoded.
     */
    boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException;

    boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    /**
     * Binder-based base for the service side, whose nested Proxy is how a client reaches a service
     * behind an IBinder.
     */
    abstract class Stub extends Binder implements ICustomTabsService {

        public static final int DEFAULT_FLAGS = 0;

        // Client-side proxy that marshals calls to the remote service binder.
        public static class Proxy implements ICustomTabsService {
            /**
             * Every transact call goes to this binder, and asBinder hands back the same object.
             */
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                // Both parcels come from the Parcel pool and are recycled in finally, so they
                // return to the pool even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must equal the descriptor the service checks, or the service will
                    // not accept the call.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(flags);
                    // Flag 0 makes this a blocking two-way call, so the reply is filled before
                    // transact returns, and code 2 must match the code the service handles for
                    // this method.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the service wrote into the reply before the result is
                    // read.
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean newSession(CustomTabsCallback customTabsCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback must be a CustomTabsCallback.Stub or the cast throws
                    // ClassCastException, and its binder is what the service calls back on.
                    data.writeStrongBinder((CustomTabsCallback.Stub) customTabsCallback);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean mayLaunchUrl(CustomTabsCallback customTabsCallback, Uri uri, Bundle bundle, List<Bundle> list) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeStrongBinder(customTabsCallback != null ? (CustomTabsCallback.Stub) customTabsCallback : null);
                    // Each nullable parcelable is preceded by 1 or 0 so the reader knows whether
                    // an object follows. A null uri with a bundle writes 0, then 1 and the
                    // bundle's data.
                    if (uri != null) {
                        data.writeInt(1);
                        uri.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // writeTypedList writes the element count, or a null marker, and then each
                    // Bundle.
                    data.writeTypedList(list);
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
