/*
 * Binder interface for the Custom Tabs callback; its Stub is its own binder, so asBinder hands out
 * the object itself.
 */
package app.customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback a Custom Tabs session hands to ICustomTabsService; the proxy sends its Stub as a
 * binder.
 */
public interface CustomTabsCallback extends IInterface {

    abstract class Stub extends Binder implements CustomTabsCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
