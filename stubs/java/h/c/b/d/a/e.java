// Stand-in for AdMob's AdRequest (obfuscated name h.c.b.d.a.e) and its Builder (e.a): carries nothing.
package h.c.b.d.a;

public class e {
    public e(a builder) {}

    public static class a {}
}
