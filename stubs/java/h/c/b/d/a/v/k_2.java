// Stand-in for AdMob's InterstitialAd base type (obfuscated name h.c.b.d.a.v.k_2): no members.
package h.c.b.d.a.v;

public abstract class k_2 {}
