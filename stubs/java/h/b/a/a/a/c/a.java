// Stand-in for a progress-drawable library's indeterminate circular drawable (obfuscated name h.b.a.a.a.c.a): a thin ring.
package h.b.a.a.a.c;

public class a extends h.b.a.a.a.b.e {
    public a() {
        super(0.08f);
    }
}
