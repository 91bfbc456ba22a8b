// Stand-in for AdMob's AdRequest and its Builder: carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {}

    public static class Builder {}
}
