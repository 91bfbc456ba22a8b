/*
 * Collects a display name and a gender code, saves them to the shared preferences file, then opens
 * VoiceCallMainActivity and finishes itself. When the activity is started with the "isEdit" extra,
 * the form is pre-filled from the stored values. If the device is online and Constant.adsModel
 * allows it, an AdMob banner or a Facebook rectangle is placed into the ad container. The
 * lifecycle overrides pause, resume and destroy whichever ad views were created.
 */
package com.cynoro.voicecall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.ads.AdSize;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GetInfoActivity extends AppCompatActivity {

    public EditText nameEdit;
    public RadioGroup genderGroup;
    public TextView submitView;
    /**
     * Both ad views stay null until loadAds creates one, which is why every lifecycle method
     * checks them for null.
     */
    public AdView bannerView;
    public com.facebook.ads.AdView adView2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // remove title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // remove notification bar
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.profile_activity);

        nameEdit = (EditText) findViewById(R.id.edit_name);
        genderGroup = (RadioGroup) findViewById(R.id.radioGroupGender);
        submitView = (TextView) findViewById(R.id.txtSubmit);

        if (getIntent().getBooleanExtra("isEdit", false)){
            String name = getSharedPreferences(Constant.prefsName, MODE_PRIVATE).getString(Constant.keyName, "");
            // Gender is stored as an int code: 2 is female, 3 is other, and 1 or any other value
            // shows as male.
            int gender = getSharedPreferences(Constant.prefsName, MODE_PRIVATE).getInt(Constant.keyGender, 1);
            nameEdit.setText(name);
            if (gender == 2)
                genderGroup.check(R.id.radioFemale);
            else if (gender == 3)
                genderGroup.check(R.id.radioOther);
            else
                genderGroup.check(R.id.radiomale);
        }

        // loadAds repeats this network check itself; the try/catch keeps an ad failure from
        // stopping the form setup below.
        if (Constant.isNetworkAvailable(this)) {
            try {
                loadAds();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        submitView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Because of trim(), a name made only of spaces is rejected the same way as an
                // empty one.
                if (nameEdit.getText().toString().trim().equals("")) {

                    nameEdit.setError("Enter display name");
                    nameEdit.requestFocus();

                } else {

                    // With no button checked, getCheckedRadioButtonId returns -1, so neither
                    // branch matches and the code stays 1.
                    int gendr = 1;
                    if (genderGroup.getCheckedRadioButtonId() == R.id.radioFemale)
                        gendr = 2;
                    else if (genderGroup.getCheckedRadioButtonId() == R.id.radioOther)
                        gendr = 3;

                    String name = nameEdit.getText().toString().trim();
                    // Name and gender are saved together in one editor before the next screen
                    // starts.
                    GetInfoActivity.this.getSharedPreferences(Constant.prefsName, MODE_PRIVATE).edit()
                            .putInt(Constant.keyGender, gendr).putString(Constant.keyName, name).apply();

                    Intent intent =new Intent(GetInfoActivity.this, VoiceCallMainActivity.class);
                    startActivity(intent);
                    // Finishing removes the form from the back stack, so Back from the main screen
                    // does not return to it.
                    finish();
                }


            }
        });

    }

    public void loadAds(){
        if (Constant.isNetworkAvailable(this)){
            // Ads are shown only when a configuration has been loaded with status true, and the
            // banner id must be set even for the Facebook rectangle branch.
            if (Constant.adsModel != null && Constant.adsModel.isStatus()){
                if (Constant.adsModel.getBanner_ads() != null){
                    LinearLayout bannerLayout = findViewById(R.id.linearAdsBanner);
                    // Clearing the container first means a repeated call replaces the ad instead
                    // of stacking a second one.
                    bannerLayout.removeAllViews();
                    // Each id is classified separately. A banner id containing '/' takes the AdMob
                    // BANNER branch; otherwise a rectangle id without '/' loads a Facebook view
                    // 250 high; if neither holds, the container stays empty.
                    String bannerType = Constant.getAdNetworkType(Constant.adsModel.getBanner_ads());
                    String rectType = Constant.getAdNetworkType(Constant.adsModel.getRectangle_ads());
                    if (bannerType.equals(Constant.admobType)){
                        bannerView = new AdView(this);
                        bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        bannerView.setAdUnitId(Constant.adsModel.getBanner_ads());
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest adRequest = new AdRequest(builder);
                        bannerLayout.addView(bannerView);
                        bannerView.loadAd(adRequest);
                    }else if (rectType.equals(Constant.facebookType)){
                        adView2 = new com.facebook.ads.AdView(this, Constant.adsModel.getRectangle_ads(), AdSize.RECTANGLE_HEIGHT_250);
                        bannerLayout.addView(adView2);
                        adView2.loadAd();
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the ad views before super.onDestroy releases their resources while the
        // activity is still valid.
        if (bannerView != null) {
            bannerView.destroy();
        }
        if (adView2 != null){
            adView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only the AdMob view is paused and resumed; the Facebook view is handled only in
        // onDestroy.
        if (bannerView != null) {
            bannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.resume();
        }
    }

}
