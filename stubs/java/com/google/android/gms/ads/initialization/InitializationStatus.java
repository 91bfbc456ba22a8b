// Stand-in for AdMob's InitializationStatus: holds nothing.
package com.google.android.gms.ads.initialization;

/**
 * Declares no getAdapterStatusMap, unlike AdMob's interface.
 */
public interface InitializationStatus {}
