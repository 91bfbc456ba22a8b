// Stand-in for AdMob's OnInitializationCompleteListener (obfuscated name h.c.b.d.a.y.c).
package h.c.b.d.a.y;

public interface c {
    void a(b status);
}
