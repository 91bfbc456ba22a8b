/*
 * Entry screen that, when the device is online, asks the API for the ad configuration of this
 * package and hands the response to AdsLoadCallback. When offline, it shows a blocking Retry/Exit
 * dialog that repeats until the network is back. openNextScreen sends a first launch with network
 * to GetInfoActivity and every other case to VoiceCallMainActivity, then finishes the splash.
 * checkPermissions requests microphone access, and onRequestPermissionsResult then proceeds,
 * explains and asks again, or points the user to Settings.
 */
package com.cynoro.voicecall;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.call.handlers.AdsLoadCallback;
import app.call.handlers.OpenSettingsListener;
import app.network.api.ApiClient;
import app.network.api.ApiService;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.splash_activity);

        if (Constant.isNetworkAvailable(this)) {

            // The call is asynchronous; the splash layout stays on screen until AdsLoadCallback
            // acts on the response.
            ApiClient.getRetrofit().create(ApiService.class).addList(getPackageName()).enqueue(new AdsLoadCallback(SplashActivity.this));

        } else {

            showNetworkError();
        }
    }

    public void showNetworkError(){
        //create dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String title = getResources().getString(R.string.network_error_title);
        builder.setTitle(title);

        String message = getResources().getString(R.string.network_error_message);
        builder.setMessage(message);
        // Not cancelable, so the user has to pick Retry or Exit.
        builder.setCancelable(false);

        DialogInterface.OnClickListener retryButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A successful Retry goes straight to openNextScreen and does not send the ad
                // request that onCreate makes.
                if (Constant.isNetworkAvailable(SplashActivity.this)) {
                    openNextScreen();
                } else {
                    // Still offline: a fresh dialog replaces the dismissed one, so the loop
                    // repeats until the network returns or the user exits.
                    showNetworkError();
                }
            }
        };

        builder.setPositiveButton("Retry", retryButtonListener);

        DialogInterface.OnClickListener exitButtonListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        };

        builder.setNegativeButton("Exit", exitButtonListener);

        builder.show();
    }

    /**
     * Returns true only when RECORD_AUDIO is already granted; otherwise it starts a request,
     * returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public static boolean checkPermissions(final SplashActivity activity) {
        int recordAudioResult = ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        ArrayList<String> listPermissionsNeeded = new ArrayList<>();
        if (recordAudioResult != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // 186 must match the request code checked in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 186);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 186) {
            Map<String, Integer> perms = new HashMap<>();
            // Initial
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            // An empty result array, as when the request is interrupted, leaves the screen as it
            // is.
            if (grantResults.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Check for RECORD_AUDIO
                if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    openNextScreen();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission));
                    builder.setMessage(getString(R.string.permission_message));
                    builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkPermissions(SplashActivity.this);
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.permission));
                    builder.setMessage(getString(R.string.permission_neverask));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), new OpenSettingsListener(this));
                    builder.show();
                }
            }
        }
    }

    public void openNextScreen(){

        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionNumber = pinfo.versionCode;

            // For example, a fresh install that is online opens GetInfoActivity, while the same
            // install offline opens VoiceCallMainActivity directly.
            if (Constant.isNetworkAvailable(this) && Constant.isFirstLaunch(this)) {
                startActivity(new Intent(SplashActivity.this, GetInfoActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, VoiceCallMainActivity.class));
            }

            // Finishing keeps Back from returning to the splash; if the package lookup throws,
            // neither navigation nor finish happens.
            finish();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
