// Stand-in for AdMob's InterstitialAd base type (com.google.android.gms.ads.interstitial): no members.
package com.google.android.gms.ads.interstitial;

/**
 * Has no load, show or callback members, unlike AdMob's InterstitialAd.
 */
public abstract class InterstitialAd {}
