/*
 * Holds app-wide static state and helpers that the activities share: the ad objects and the ad
 * configuration, the key names stored in one preferences file, and string getters implemented in a
 * native library that is loaded when the class is first used. The preference helpers and
 * getAndroidId fall back on MyApplication.instance, so they depend on MyApplication.onCreate
 * having run. Other helpers check connectivity, show a privacy-policy dialog backed by a WebView,
 * and classify an ad id as AdMob or Facebook from its format.
 */
package com.cynoro.voicecall;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.ads.Ad;
import com.cynoro.voicecall.retromodel.AdsModel;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.util.ArrayList;

public class Constant {

    public static InterstitialAd interstitialAd;
    public static Ad nativeAd;
    /**
     * Assigned outside this file; GetInfoActivity treats null, or a false status, as "show no
     * ads".
     */
    public static AdsModel adsModel;

    static {
        // Runs once, when the class initializes; calling a native method below without this
        // library loaded throws UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }
    public static native String baseAppUrl();
    public static native String getSocketUrl();
    public static native String getPrivacyPolicyUrl();

    public static String appName = "LiveTalk";

    public static ArrayList<String> itemList = new ArrayList<>();
    /**
     * Name of the single SharedPreferences file that holds every key below; GetInfoActivity writes
     * the name and gender here.
     */
    public static String prefsName = "PREF_VIDEO";
    public static String keyIsFirst = "is_first";
    public static String keyName = "name";
    public static String keyGender = "gender";
    public static String keyIsLoaded = "isLoaded";
    public static String admobType = "admob";
    public static String facebookType = "facebook";
    public static int loginCounter = 1;
    public static int retryDelay = 30;

    public static String peerDeviceId;

    public static String getSavedName(Context context){
        // A null context falls back to the application instance, which exists only after
        // MyApplication.onCreate; returns "No Name" when no name was ever saved.
        context = (context == null ? MyApplication.instance : context);
        SharedPreferences settings = context.getSharedPreferences(Constant.prefsName , 0);
        return settings.getString(Constant.keyName, "No Name");
    }

    public static boolean isFirstLaunch(Context context){
        if (context == null)
            context = MyApplication.instance;
        SharedPreferences settings = context.getSharedPreferences(Constant.prefsName , 0);
        // Defaults to true when the key was never stored, so a fresh install counts as a first
        // launch and SplashActivity routes it to GetInfoActivity.
        return settings.getBoolean(Constant.keyIsFirst, true);
    }

    public static void setLoaded(Context context, boolean isLoaded){
        if (context == null)
            context = MyApplication.instance;
        SharedPreferences settings = context.getSharedPreferences(Constant.prefsName , 0);
        SharedPreferences.Editor editor = settings.edit();
        // apply() updates the in-memory values at once and writes to disk asynchronously.
        editor.putBoolean(Constant.keyIsLoaded, isLoaded).apply();
    }

    public static boolean isNetworkAvailable(Context context) {

        // The context must be non-null here, unlike in the preference helpers; a connection still
        // being set up already counts as available.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();

    }

    public static String getAndroidId(){
        // Resolves through the application instance, so it must not be called before
        // MyApplication.onCreate.
        return Settings.Secure.getString(MyApplication.instance.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void showPrivacyPolicy(Context context){

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Privacy Policy");
        builder.setCancelable(false);

        WebView wv = new WebView(context);
        wv.loadUrl(getPrivacyPolicyUrl());
        // Links tapped inside the policy page open in the same WebView instead of leaving the
        // dialog; the request-based overload applies from API 24, the String overload on older
        // versions.
        wv.setWebViewClient(new WebViewClient() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        builder.setView(wv);

        // Because the dialog is not cancelable, this button is the only way to close it.
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        };

        builder.setPositiveButton("Agree", okListener);
        builder.show();

    }

    /**
     * Returns "" for a null or empty id, which matches neither type constant. For example,
     * "abc/123" gives admobType and "123_456" gives facebookType.
     */
    public static String getAdNetworkType(String adId){
        String type = "";
        if (adId != null && !adId.equals("")){
            // ids containing '/' are AdMob units, anything else is a Facebook placement
            if (adId.contains("/")){
                type = admobType;
            }else{
                type = facebookType;
            }
        }
        return type;
    }

}
