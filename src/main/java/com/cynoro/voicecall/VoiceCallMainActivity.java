/*
 * Main screen that shows the saved display name and a gender icon, runs banner and interstitial
 * ads from AdMob or Facebook, and starts a voice call once the record-audio permission is held.
 * onCreate wires the views, may show the privacy policy on a first launch, starts an
 * install-referrer connection until a stored flag says it has loaded, fills Constant.itemList with
 * emoji asset names, and loads a banner. onResume preloads an interstitial whenever clickCount is
 * zero, keeping the start button hidden until the load succeeds or fails. A start press on a fresh
 * cycle shows that interstitial, and closing it reaches connect through connectAfterAd. Later
 * presses connect directly.
 */
package com.cynoro.voicecall;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.android.installreferrer.api.InstallReferrerClientImpl;
import com.android.installreferrer.commons.InstallReferrerCommons;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.cynoro.voicecall.retromodel.AdsModel;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import h.c.b.d.f.a.a5;
import app.call.handlers.DismissDialogListener;
import app.call.handlers.ConsentDialogListener;
import app.call.handlers.InstallReferrerCallback;
import app.call.handlers.BaseActivity;
import app.call.handlers.ExitAppListener;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;

public class VoiceCallMainActivity extends BaseActivity {

    public ImageView moreOptionImage;
    public ImageView genderImage;
    public TextView displayNameText;
    public LinearLayout genderLayout;
    public Button startButton;
    // start presses since the last interstitial; reset after three in onResume
    public static int clickCount = 0;
    /**
     * Facebook rectangle banner, created in loadBannerAd only when the banner id is not an AdMob
     * id; destroyed in onDestroy.
     */
    public AdView rectangleAd;
    public ProgressBar waitingProgress;
    /**
     * AdMob banner, paused and resumed with the activity and destroyed in onDestroy.
     */
    public com.google.android.gms.ads.AdView bannerAd;
    /**
     * Replaced by a new instance on every loadAdmobInterstitial call, so isLoaded always refers to
     * the latest request.
     */
    public com.google.android.gms.ads.InterstitialAd admobInterstitial;
    /**
     * Facebook interstitial; the previous instance is destroyed before a new one is built.
     */
    public InterstitialAd interstitialAd;

    /**
     * EasyPermissions calls this method again for request code 111 once every listed permission is
     * granted, so a granted request ends in the call screen.
     */
    @AfterPermissionGranted(111)
    private void connect() {
        String[] perms = new String[]{
                "android.permission.RECORD_AUDIO"};
        // With the permission already held, the call activity opens at once and no request is
        // made.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent listIntent = new Intent(this, LiveVideoCallActivity.class);
            startActivity(listIntent);
        } else {
            // The helper is built for this activity, and the platform OK and Cancel strings become
            // the rationale dialog's button labels.
            PermissionHelper permissionHelper = PermissionHelper.newInstance(this);
            String positiveButtonText = permissionHelper.getContext().getString(android.R.string.ok);
            String negativeButtonText = permissionHelper.getContext().getString(android.R.string.cancel);
            // This check runs against a clone of the array. If the permission is still missing, a
            // request goes out; otherwise the grant is reported straight back to the library.
            if (!EasyPermissions.hasPermissions(permissionHelper.getContext(), perms.clone())) {
                String[] permsCopy = perms.clone();
                boolean showRationale = false;
                // The rationale path is taken if shouldShowRequestPermissionRationale returns true for
                // any one of the requested permissions.
                for (String perm : permsCopy) {
                    if (permissionHelper.shouldShowRequestPermissionRationale(perm)) {
                        showRationale = true;
                        break;
                    }
                }
                if (showRationale) {
                    permissionHelper.showRequestPermissionRationale("Need some permissions", positiveButtonText, negativeButtonText, -1, 111, permsCopy);
                } else {
                    // The system result returns through onRequestPermissionsResult below with code
                    // 111, which matches the annotation on this method.
                    permissionHelper.directRequestPermissions(111, permsCopy);
                }
            } else {
                // Each grant result is set to 0, PackageManager.PERMISSION_GRANTED. The library
                // therefore sees every permission as granted and runs the annotated method for
                // code 111.
                Object host = permissionHelper.getHost();
                perms = perms.clone();
                int[] grantResults = new int[perms.length];
                int ii = 0;
                for (ii = 0; ii < perms.length; ++ii) {
                    grantResults[ii] = 0;
                }
                EasyPermissions.onRequestPermissionsResult(111, perms, grantResults, host);
            }
        }
    }

    /**
     * Runs only online, with an ads model whose status is on and whose banner id is set. An AdMob
     * banner id gives a standard AdMob banner. Otherwise, if the rectangle id maps to Facebook, a
     * 250-high Facebook rectangle is shown, built from the rectangle id. Any other case leaves the
     * container empty.
     */
    public void loadBannerAd() {
        if (Constant.isNetworkAvailable(this)) {
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (Constant.adsModel.getBanner_ads() != null) {
                    LinearLayout adsBannerLayout = findViewById(R.id.linearAdsBanner);
                    // Clears earlier ad views so that repeated calls do not stack banners in the
                    // container.
                    adsBannerLayout.removeAllViews();
                    final String bannerAdType = Constant.getAdNetworkType(Constant.adsModel.getBanner_ads());
                    final String rectangleAdType = Constant.getAdNetworkType(Constant.adsModel.getRectangle_ads());
                    if (bannerAdType.equals(Constant.admobType)) {
                        bannerAd = new com.google.android.gms.ads.AdView(this);
                        bannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                        bannerAd.setAdUnitId(Constant.adsModel.getBanner_ads());
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest bannerAdRequest = new AdRequest(builder);
                        adsBannerLayout.addView(bannerAd);
                        bannerAd.loadAd(bannerAdRequest);
                    } else if (rectangleAdType.equals(Constant.facebookType)) {
                        rectangleAd = new AdView(this, Constant.adsModel.getRectangle_ads(), AdSize.RECTANGLE_HEIGHT_250);
                        adsBannerLayout.addView(rectangleAd);
                        rectangleAd.loadAd();
                    }
                }
            }
        }
    }

    /**
     * The start button is hidden and the progress bar is shown while the request is pending.
     * Loading and failing both bring the button back, and closing the shown ad goes on to connect.
     */
    public final void loadAdmobInterstitial() {
        startButton.setVisibility(View.GONE);
        waitingProgress.setVisibility(View.VISIBLE);
        admobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitial.setAdUnitId(Constant.adsModel.getIntrestitial_ads());
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest interstitialAdRequest = new AdRequest(builder);
        admobInterstitial.loadAd(interstitialAdRequest);
        admobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // A failed load still restores the button. A later press then finds isLoaded false
                // and connects without an ad.
                showStartButton();
            }

            @Override
            public void onAdClosed() {
                // The call starts only after the user closes the interstitial.
                connectAfterAd(VoiceCallMainActivity.this);
            }

            @Override
            public void onAdLoaded() {
                showStartButton();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

        });
    }

    /**
     * Shared by every Facebook interstitial built in loadFacebookInterstitial, and handled like
     * the AdMob listener: load or error restores the start button, and dismissal connects.
     */
    public InterstitialAdListener interstitialListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            connectAfterAd(VoiceCallMainActivity.this);
        }

        @Override
        public void onError(Ad ad, AdError adError) {
            // The error text is logged under the tag "Errr" before the button comes back.
            Log.d("Errr", adError.getErrorMessage());
            showStartButton();
        }

        @Override
        public void onAdLoaded(Ad ad) {
            showStartButton();
        }

        @Override
        public void onAdClicked(Ad ad) {

        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    };

    /**
     * The old ad is destroyed first so that only one Facebook interstitial is held. The shared
     * listener is attached through the load config.
     */
    public final void loadFacebookInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        startButton.setVisibility(View.GONE);
        waitingProgress.setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this, Constant.adsModel.getIntrestitial_ads());
        InterstitialAd.InterstitialLoadAdConfig loadAdConfig = interstitialAd.buildLoadAdConfig()
                .withAdListener(interstitialListener)
                .build();
        interstitialAd.loadAd(loadAdConfig);
    }

    /**
     * Undoes the loading state: button visible, progress hidden. Called from both networks' load
     * and failure callbacks and from onResume.
     */
    public void showStartButton() {
        startButton.setVisibility(View.VISIBLE);
        waitingProgress.setVisibility(View.GONE);
    }


    /**
     * Replaces the default back action. super is not called, so the activity stays until a dialog
     * button acts. The full-screen dialog also carries a banner.
     */
    @Override
    public void onBackPressed() {

        final Dialog exitDialog = new Dialog(this, R.style.AdsDialog);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exitDialog.setContentView(R.layout.custom_dialog_layout);
        // With cancel turned off, neither back nor an outside touch closes the dialog; only its
        // two buttons handle it.
        exitDialog.setCancelable(false);
        exitDialog.show();
        Window window = exitDialog.getWindow();
        // The layout is set after show() so the dialog window fills the screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView txtTitle = exitDialog.findViewById(R.id.txtTileDialog);
        TextView txtMessage = exitDialog.findViewById(R.id.txtMessageDialog);
        Button btnNegative = exitDialog.findViewById(R.id.btnNegative);
        Button btnPositive = exitDialog.findViewById(R.id.btnPositive);
        LinearLayout adsLinear = exitDialog.findViewById(R.id.linearAdsBanner);
        showDialogBanner(adsLinear, VoiceCallMainActivity.this);
        txtTitle.setText("Exit");
        txtMessage.setText("Are you sure want to exit from app?");
        btnPositive.setText("Yes");
        btnNegative.setText("No");

        // Both listeners receive the dialog so that they can act on it; Yes and No are handled by
        // separate classes.
        btnPositive.setOnClickListener(new ExitAppListener(VoiceCallMainActivity.this, exitDialog));
        btnNegative.setOnClickListener(new DismissDialogListener(this, exitDialog));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView; after content is added the
        // platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main_activity);

        moreOptionImage = (ImageView) findViewById(R.id.imgMoreOption);
        genderImage = (ImageView) findViewById(R.id.imgGenderType);
        displayNameText = (TextView) findViewById(R.id.txtDisplayName);
        genderLayout = (LinearLayout) findViewById(R.id.linGender);
        startButton = (Button) findViewById(R.id.btnStartButton);

        waitingProgress = (ProgressBar) findViewById(R.id.waitingStartPressProgress);
        h.b.a.a.a.b.e colorFulCircularProgressDrawable = new h.b.a.a.a.c.a();
        colorFulCircularProgressDrawable.c(getResources().getColor(R.color.colorPrimary));
        waitingProgress.setIndeterminateDrawable(colorFulCircularProgressDrawable);

        boolean isFirstLaunch = Constant.isFirstLaunch(this);

        String getName = Constant.getSavedName(this);

        // Gender defaults to 1 when nothing is saved, which falls to the male icon below.
        int getGender = getSharedPreferences(Constant.prefsName, 0).getInt(Constant.keyGender, 1);

        // The privacy policy appears only when the device is online and Constant reports a first
        // launch.
        if (Constant.isNetworkAvailable(this)) {
            if (isFirstLaunch) {
                Constant.showPrivacyPolicy(this);
            }
        }

        // Worked mapping: 2 gives the female icon, 3 the male-female icon, and 1 or any other
        // value the male icon.
        if (getGender == 2) {
            genderImage.setImageResource(R.drawable.ic_female_icon);
        } else if (getGender == 3) {
            genderImage.setImageResource(R.drawable.ic_male_female_icon);
        } else {
            genderImage.setImageResource(R.drawable.ic_male_icon);
        }

        displayNameText.setText(getName);

        //check referrer

        String appName = Constant.appName;

        SharedPreferences preferences = this.getSharedPreferences(Constant.prefsName, 0);

        // Defaults to false, so the referrer connection is attempted on every online launch until
        // the flag is stored as true.
        boolean isLoaded = preferences.getBoolean(Constant.keyIsLoaded, false);

        if (Constant.isNetworkAvailable(this)) {
            if (!isLoaded) {
                startReferrerConnection(new InstallReferrerClientImpl(this), new InstallReferrerCallback(this));
            }
        }

        //load emoji asset names

        try {
            // Constant.itemList is replaced by a fresh list of file names under the emojis asset
            // folder on each onCreate. If listing fails, the stack trace is printed and the screen
            // still loads.
            String[] fileName = getAssets().list("emojis");
            Constant.itemList = new ArrayList<>();
            for (int i = 0; i < fileName.length; i++) {
                Constant.itemList.add(fileName[i]);
            }
            ArrayList<String> names = Constant.itemList;
        } catch (Exception e) {
            e.printStackTrace();
        }

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first-launch check runs on every press. While it reports true, pressing
                // shows the non-cancelable disclaimer and never connects or counts.
                if (Constant.isFirstLaunch(VoiceCallMainActivity.this)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(VoiceCallMainActivity.this);
                    String aboutTitle = getResources().getString(R.string.app_name);
                    builder.setTitle(aboutTitle);
                    String personalDisclaimerMsg = getResources().getString(R.string.alertdialog_content);
                    builder.setMessage(personalDisclaimerMsg);
                    builder.setIcon(R.drawable.ic_report_uer);
                    builder.setCancelable(false);
                    builder.setPositiveButton(getResources().getString(R.string.accept_process), new ConsentDialogListener(VoiceCallMainActivity.this));
                    builder.show();
                } else {
                    // Example: with a count of 0, a press tries to show an interstitial and the
                    // count becomes 1. Presses at 1 and 2 connect directly, and the count reaches
                    // 3. onResume then resets it to 0 and preloads the next ad.
                    if (clickCount == 0) {
                        showInterstitialThenConnect();
                    } else {
                        connectAfterAd(VoiceCallMainActivity.this);
                    }

                    // The counter is static, so it survives recreation of the activity within the
                    // same process.
                    clickCount++;
                }
            }
        });

        genderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VoiceCallMainActivity.this, GetInfoActivity.class);
                // The isEdit extra opens the info screen in edit mode for name and gender.
                intent.putExtra("isEdit", true);
                startActivity(intent);
            }
        });

        moreOptionImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu p = new PopupMenu(VoiceCallMainActivity.this, moreOptionImage);
                p.getMenuInflater().inflate(R.menu.activity_main_drawer, p.getMenu());
                // Every item returns false, so no menu click is consumed here.
                p.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        return false;
                    }
                });
                p.show();
            }
        });

        // Wrapped so that a failure while building ad views does not stop onCreate.
        if (Constant.isNetworkAvailable(this)) {
            try {
                loadBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drives the referrer client by reading and setting its fields directly. Each outcome goes to
     * the callback as an int code: 0 when already connected, 3 when connecting or closed, 2 when
     * the service is unavailable or the Play Store is incompatible, 4 on a SecurityException, and
     * 1 when binding is refused.
     */
    private void startReferrerConnection(InstallReferrerClientImpl referrerClient, InstallReferrerCallback referrerCallback) {
        // connection states: 1 connecting, 2 connected, 3 closed
        int connectionState = referrerClient.mClientState;
        // A live connection requires state 2 plus a stored service and connection; then success is
        // reported without binding again.
        if (connectionState == 2 && referrerClient.mService != null && referrerClient.mServiceConnection != null) {
            InstallReferrerCommons.logVerbose("InstallReferrerClient", "Service connection is valid. No need to re-initialize.");
            referrerCallback.onInstallReferrerSetupFinished(0);
            return;
        }
        if (connectionState == 1) {
            InstallReferrerCommons.logWarn("InstallReferrerClient", "Client is already in the process of connecting to the service.");
            referrerCallback.onInstallReferrerSetupFinished(3);
            return;
        }
        if (connectionState == 3) {
            InstallReferrerCommons.logWarn("InstallReferrerClient", "Client was already closed and can't be reused. Please create another instance.");
            referrerCallback.onInstallReferrerSetupFinished(3);
            return;
        }
        InstallReferrerCommons.logVerbose("InstallReferrerClient", "Starting install referrer service setup.");
        Intent serviceIntent = new Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE");
        serviceIntent.setComponent(new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService"));
        // The intent names an explicit Play Store component, so an empty result means that service
        // is not on the device. The state is set to 0 and code 2 is reported.
        List<ResolveInfo> services = referrerClient.mApplicationContext.getPackageManager().queryIntentServices(serviceIntent, 0);
        ServiceInfo serviceInfo;
        if (services == null || services.isEmpty() || (serviceInfo = services.get(0).serviceInfo) == null) {
            referrerClient.mClientState = 0;
            InstallReferrerCommons.logVerbose("InstallReferrerClient", "Install Referrer service unavailable on device.");
            referrerCallback.onInstallReferrerSetupFinished(2);
            return;
        }
        String packageName = serviceInfo.packageName;
        String serviceName = serviceInfo.name;
        boolean isPlayStoreCompatible = false;
        // Only a resolved service in the com.android.vending package qualifies, and the installed
        // Play Store's version code must reach the fixed minimum. A missing package counts as
        // incompatible.
        if ("com.android.vending".equals(packageName) && serviceName != null) {
            PackageManager packageManager = referrerClient.mApplicationContext.getPackageManager();
            try {
                isPlayStoreCompatible = packageManager.getPackageInfo("com.android.vending", PackageManager.GET_META_DATA).versionCode >= 80837300;
            } catch (PackageManager.NameNotFoundException ex) {
                isPlayStoreCompatible = false;
            }
        }
        if (!isPlayStoreCompatible) {
            InstallReferrerCommons.logWarn("InstallReferrerClient", "Play Store missing or incompatible. Version 8.3.73 or later required.");
            referrerClient.mClientState = 0;
            referrerCallback.onInstallReferrerSetupFinished(2);
            return;
        }
        Intent bindIntent = new Intent(serviceIntent);
        // The connection is an inner object of the client. It is stored on the client before
        // binding so the client holds it while the bind is pending.
        InstallReferrerClientImpl.InstallReferrerServiceConnection connection = referrerClient.new InstallReferrerServiceConnection(referrerCallback);
        referrerClient.mServiceConnection = connection;
        boolean bound;
        try {
            // A SecurityException is reported as its own code, 4.
            bound = referrerClient.mApplicationContext.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException ex) {
            InstallReferrerCommons.logWarn("InstallReferrerClient", "No permission to connect to service.");
            referrerClient.mClientState = 0;
            referrerCallback.onInstallReferrerSetupFinished(4);
            return;
        }
        // On a successful bind the callback is not called here; the result arrives later through
        // the connection object.
        if (bound) {
            InstallReferrerCommons.logVerbose("InstallReferrerClient", "Service was bonded successfully.");
            return;
        }
        InstallReferrerCommons.logWarn("InstallReferrerClient", "Connection to service is blocked.");
        // bindService returned false: the state goes back to 0 and code 1 is reported.
        referrerClient.mClientState = 0;
        referrerCallback.onInstallReferrerSetupFinished(1);
    }

    /**
     * Releases each ad object that exists, including the static Constant.interstitialAd and
     * Constant.nativeAd, and calls super last.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (rectangleAd != null) {
            rectangleAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (Constant.interstitialAd != null) {
            a5 adWrapper = (a5) Constant.interstitialAd;
            // A RemoteException from this destroy is caught so the native ad and super.onDestroy
            // are still handled.
            try {
                adWrapper.a.destroy();
            } catch (RemoteException e) {
                h.c.b.d.c.k_2.R1("", e);
            }
        }
        if (Constant.nativeAd != null) {
            Constant.nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Resumes the banner, then starts a new interstitial cycle when the count is 0. The count is
     * reset only here, once it reaches 3.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
        if (clickCount == 3) {
            clickCount = 0;
        }

        if (clickCount == 0) {
            if (Constant.isNetworkAvailable(this)) {
                if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                    if (Constant.adsModel.getIntrestitial_ads() != null) {

                        final String interstitialAdType = Constant.getAdNetworkType(Constant.adsModel.getIntrestitial_ads());
                        if (interstitialAdType.equals(Constant.admobType)) {
                            try {
                                // A fresh load runs only when no ad is ready. The return leaves
                                // the button as it is, hidden until a callback fires or visible if
                                // an ad is already loaded.
                                if (admobInterstitial == null || !admobInterstitial.isLoaded()) {
                                    loadAdmobInterstitial();
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (interstitialAdType.equals(Constant.facebookType)) {
                            // The Facebook path follows the same rule, using isAdLoaded.
                            try {
                                if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                                    loadFacebookInterstitial();
                                }
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Reached on an unknown network type or when a load attempt threw, so the
                        // user can still press start.
                        showStartButton();
                        return;
                    }
                }
                // Ads off, absent, or without an interstitial id: nothing to preload.
                return;
            }
            // Shown only when there is no network.
            showMessageDialog(getResources().getString(R.string.network_error_title),
                    getResources().getString(R.string.network_error_message));
        }
    }

    /**
     * A static entry point that lets ad listeners reach the private connect method through the
     * activity passed in.
     */
    public static void connectAfterAd(VoiceCallMainActivity activity) {
        activity.connect();
    }

    /**
     * Offline, an error dialog appears and nothing connects. Online, isGotToCall starts true and
     * becomes false only when an ad is actually shown; the ad's close callback then connects. With
     * ads off, no id, or no loaded ad, the call connects at once.
     */
    public void showInterstitialThenConnect() {
        if (Constant.isNetworkAvailable(this)) {
            boolean isGotToCall = true;
            if (Constant.adsModel != null && Constant.adsModel.isStatus()) {
                if (Constant.adsModel.getIntrestitial_ads() != null) {
                    final String interstitialAdType = Constant.getAdNetworkType(Constant.adsModel.getIntrestitial_ads());
                    if (interstitialAdType.equals(Constant.admobType)) {
                        if (admobInterstitial != null && admobInterstitial.isLoaded()) {
                            admobInterstitial.show();
                            isGotToCall = false;
                        }
                    } else if (interstitialAdType.equals(Constant.facebookType)) {
                        // A Facebook ad is shown only if it is loaded and not invalidated;
                        // otherwise the call connects immediately.
                        if (interstitialAd != null && !interstitialAd.isAdInvalidated() && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                            isGotToCall = false;
                        }
                    } else {
                        // An id of no known network has no ad to show, so the call connects.
                        isGotToCall = true;
                    }
                }
            }

            if (isGotToCall) {
                connect();
            }
        } else {
            showMessageDialog(getResources().getString(R.string.network_error_title),
                    getResources().getString(R.string.network_error_message));
        }
    }

    @Override
    public void onPause() {
        // The banner pauses before super.onPause and resumes in onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    /**
     * Results are forwarded so EasyPermissions can run the method annotated with code 111 when all
     * permissions are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

}
