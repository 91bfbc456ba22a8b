// Stand-in for AdMob's AdSize (obfuscated name h.c.b.d.a.f_2): only the BANNER constant j.
package h.c.b.d.a;

public final class f_2 {
    public static final f_2 j = new f_2();

    private f_2() {}
}
