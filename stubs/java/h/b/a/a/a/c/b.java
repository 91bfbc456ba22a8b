// Stand-in for a progress-drawable library's indeterminate circular drawable (obfuscated name h.b.a.a.a.c.b): a thicker ring.
package h.b.a.a.a.c;

public class b extends h.b.a.a.a.b.e {
    public b() {
        super(0.14f);
    }
}
