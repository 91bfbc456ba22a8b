// Stand-in for MultiDexApplication (obfuscated name g.r.f_2): a plain android.app.Application.
package g.r;

public class f_2 extends android.app.Application {
}
