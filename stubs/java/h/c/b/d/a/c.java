// Stand-in for AdMob's AdListener (obfuscated name h.c.b.d.a.c): callbacks default to no-ops.
package h.c.b.d.a;

public abstract class c {
    public void s(int errorCode) {} // failed to load
    public void A() {}              // loaded
    public void n() {}              // closed
    public void F() {}
    public void g() {}
    public void x() {}
}
