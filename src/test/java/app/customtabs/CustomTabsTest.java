/*
 * Checks the ICustomTabsService proxy against a local Binder that plays the service: each call's
 * transaction code and arguments are recorded, and replies come from a queue of booleans or
 * exceptions. The test expects codes 2, 3 and 4 for warmup, newSession and mayLaunchUrl, and
 * expects a remote exception to be rethrown by the proxy with its message.
 */
package app.customtabs;

import static org.junit.Assert.*;

import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomTabsTest {

    /** Plays the remote service: records each call as it arrives and gives the next answer. */
    static class RemoteService extends Binder {
        final List<List<Object>> calls = new ArrayList<>();
        final Deque<Object> answers = new ArrayDeque<>();

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Fails the transaction unless the proxy wrote this interface token first.
            data.enforceInterface("android.support.customtabs.ICustomTabsService");
            List<Object> call = new ArrayList<>(Collections.singletonList(code));
            // Code 2 carries only a long; every other code starts with the callback binder.
            if (code == 2) {
                call.add(data.readLong());
            } else {
                call.add(data.readStrongBinder());
            }
            if (code == 4) {
                // Each nullable Parcelable is preceded by a flag int, nonzero when present; the
                // list of Bundles is a typed array list, null when absent.
                call.add(data.readInt() != 0 ? Uri.CREATOR.createFromParcel(data) : null);
                call.add(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data).getString("k") : null);
                List<Bundle> list = data.createTypedArrayList(Bundle.CREATOR);
                call.add(list == null ? null : list.get(0).getString("k"));
            }
            calls.add(call);
            // An empty queue throws here, so the test must queue one answer per call.
            Object answer = answers.remove();
            if (answer instanceof RuntimeException) {
                reply.writeException((RuntimeException) answer);
            } else {
                reply.writeNoException();
                reply.writeInt((Boolean) answer ? 1 : 0);
            }
            return true;
        }
    }

    @Test
    public void proxyMarshalsCallsAndReturnsRemoteAnswersAndExceptions() throws Exception {
        RemoteService remote = new RemoteService();
        ICustomTabsService service = new ICustomTabsService.Stub.Proxy(remote);
        CustomTabsCallback callback = new CustomTabsCallback.Stub() {};
        IBinder binder = callback.asBinder();
        Uri uri = Uri.parse("https://example.com/page");
        Bundle extras = new Bundle();
        extras.putString("k", "extra");
        Bundle other = new Bundle();
        other.putString("k", "other");
        remote.answers.addAll(Arrays.asList(true, false, true, false));

        // The queued answers true, false, true, false come back in order from these four calls.
        assertTrue(service.warmup(7L));
        assertFalse(service.newSession(callback));
        assertTrue(service.mayLaunchUrl(callback, null, null, null));
        assertFalse(service.mayLaunchUrl(callback, uri, extras, Collections.singletonList(other)));
        // The binder entries equal callback.asBinder(), so the proxy passes the Stub itself.
        assertEquals(Arrays.asList(
                Arrays.asList(2, 7L),
                Arrays.asList(3, binder),
                Arrays.asList(4, binder, null, null, null),
                Arrays.asList(4, binder, uri, "extra", "other")), remote.calls);

        remote.answers.add(new IllegalStateException("remote failure"));
        // The queued exception is written into the reply, and the proxy rethrows it as the same
        // type with its message.
        IllegalStateException thrown = assertThrows(IllegalStateException.class, () -> service.warmup(0L));
        assertEquals("remote failure", thrown.getMessage());
    }
}
