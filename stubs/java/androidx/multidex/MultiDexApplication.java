// Stand-in for MultiDexApplication: a plain android.app.Application.
package androidx.multidex;

public class MultiDexApplication extends android.app.Application {
}
