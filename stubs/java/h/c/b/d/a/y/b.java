// Stand-in for AdMob's InitializationStatus (obfuscated name h.c.b.d.a.y.b): holds nothing.
package h.c.b.d.a.y;

public interface b {}
