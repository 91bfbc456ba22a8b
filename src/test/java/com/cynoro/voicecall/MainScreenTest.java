/*
 * Tests the profile form GetInfoActivity and the main screen VoiceCallMainActivity: saving and
 * showing name and gender in PREF_VIDEO, the first-launch privacy policy and consent, the start
 * button's click cycle and microphone request, interstitial preloading, the offline error, the
 * menu, the exit dialog and the install referrer. One Backend serves the whole class. Before each
 * test clickCount is reset and Constant.adsModel is fetched again through the add_list call, so a
 * test that changes the ads model leaves the next one unaffected. Screens are built with
 * Robolectric and checked through shadows, shown dialogs and started intents.
 */
package com.cynoro.voicecall;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ContextThemeWrapper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.network.api.ApiClient;
import app.network.api.ApiService;
import com.cynoro.voicecall.retromodel.AdsModel;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @ClassRule
    public static final Backend BACKEND = new Backend();

    private static final String MIC = Manifest.permission.RECORD_AUDIO;
    /** Per gender code 1..3: its radio button and its icon. */
    private static final int[][] GENDERS = {
            {R.id.radiomale, 1, R.drawable.ic_male_icon},
            {R.id.radioFemale, 2, R.drawable.ic_female_icon},
            {R.id.radioOther, 3, R.drawable.ic_male_female_icon}};

    @Before
    public void resetStatics() throws Exception {
        VoiceCallMainActivity.clickCount = 0;
        // A synchronous add_list request for this package against the class backend; its body
        // becomes the ads model every screen reads.
        Constant.adsModel = ApiClient.getRetrofit().create(ApiService.class)
                .addList(RuntimeEnvironment.getApplication().getPackageName()).execute().body();
    }

    @Test
    public void profileSavesTrimmedNameAndGenderThenOpensMainScreen() {
        GetInfoActivity blank = Robolectric.buildActivity(GetInfoActivity.class).setup().get();
        // A name of blanks only counts as empty: it shows the error, saves nothing and leaves the
        // form open.
        blank.nameEdit.setText("   ");
        blank.submitView.performClick();
        assertEquals("Enter display name", blank.nameEdit.getError().toString());
        assertTrue(prefs().getAll().isEmpty());
        assertFalse(blank.isFinishing());
        for (int[] g : GENDERS) {
            GetInfoActivity form = Robolectric.buildActivity(GetInfoActivity.class).setup().get();
            // The surrounding blanks are trimmed away, so "  Ann Lee " is saved as "Ann Lee".
            form.nameEdit.setText("  Ann Lee ");
            form.findViewById(g[0]).performClick();
            form.submitView.performClick();
            assertEquals("Ann Lee", prefs().getString("name", null));
            assertEquals(g[1], prefs().getInt("gender", 0));
            assertOpened(form, VoiceCallMainActivity.class);
            assertTrue(form.isFinishing());
        }
    }

    @Test
    public void genderRowOpensEditFormFilledWithSavedProfile() {
        for (int[] g : GENDERS) {
            prefs().edit().putString("name", "Bob").putInt("gender", g[1]).commit();
            VoiceCallMainActivity main = main();
            main.genderLayout.performClick();
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(GetInfoActivity.class.getName(), edit.getComponent().getClassName());
            // The edit intent carries isEdit, and a form opened with it comes filled from the
            // saved name and gender.
            assertTrue(edit.getBooleanExtra("isEdit", false));
            GetInfoActivity form = Robolectric.buildActivity(GetInfoActivity.class, edit).setup().get();
            assertEquals("Bob", form.nameEdit.getText().toString());
            assertEquals(g[0], form.genderGroup.getCheckedRadioButtonId());
        }
    }

    @Test
    public void mainScreenShowsSavedNameAndGenderIcon() {
        for (int[] g : GENDERS) {
            prefs().edit().putString("name", "Cleo").putInt("gender", g[1]).commit();
            VoiceCallMainActivity main = main();
            assertEquals("Cleo", main.displayNameText.getText().toString());
            assertEquals(g[2], shadowOf(main.genderImage.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void firstLaunchOnlineShowsPrivacyPolicy() {
        // With is_first false no dialog shows; with it true the policy dialog shows a WebView that
        // loaded Constant.getPrivacyPolicyUrl().
        prefs().edit().putBoolean("is_first", false).commit();
        main();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        prefs().edit().putBoolean("is_first", true).commit();
        main();
        AlertDialog policy = ShadowAlertDialog.getLatestAlertDialog();
        WebView page = (WebView) shadowOf(policy).getView();
        assertEquals(Constant.getPrivacyPolicyUrl(), shadowOf(page).getLastLoadedUrl());
        Button agree = policy.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Agree", agree.getText().toString());
        agree.performClick();
        assertTrue(Host.waitFor(() -> !policy.isShowing()));
    }

    @Test
    public void firstStartAcceptsConsentThenConnectsAskingForMicrophoneIfNeeded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        VoiceCallMainActivity main = main();
        // With the mic granted, accepting consent clears is_first and opens the call screen at
        // once.
        acceptConsent(main);
        assertFalse(prefs().getBoolean("is_first", true));
        assertOpened(main, LiveVideoCallActivity.class);

        prefs().edit().putBoolean("is_first", true).commit();
        // The press in the first half counted, so the counter goes back to 0 before the second
        // screen.
        VoiceCallMainActivity.clickCount = 0;
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(MIC);
        VoiceCallMainActivity asking = main();
        acceptConsent(asking);
        PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        assertEquals(111, request.requestCode);
        assertArrayEquals(new String[]{MIC}, request.requestedPermissions);
        // The only intent started is the permission request, with request code 111; the call
        // screen opens only after the grant comes back.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(asking).getNextStartedActivity().getAction());
        assertNull(shadowOf(asking).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        asking.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpened(asking, LiveVideoCallActivity.class);
    }

    @Test
    public void laterStartsRunTheClickCycleAndConnect() {
        prefs().edit().putBoolean("is_first", false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(MIC);
        ActivityController<VoiceCallMainActivity> controller = Robolectric.buildActivity(VoiceCallMainActivity.class).setup();
        VoiceCallMainActivity main = controller.get();
        // Each press raises clickCount and opens the call screen, and pause then resume leaves
        // press % 3; for example, after the third press the counter reads 3 and then 0.
        for (int press = 1; press <= 3; press++) {
            // The start button can be hidden while the ads work runs, so each round waits until it
            // shows again.
            assertTrue(Host.waitFor(() -> main.startButton.getVisibility() == View.VISIBLE));
            main.startButton.performClick();
            assertEquals(press, VoiceCallMainActivity.clickCount);
            assertOpened(main, LiveVideoCallActivity.class);
            controller.pause().resume();
            assertEquals(press % 3, VoiceCallMainActivity.clickCount);
        }
    }

    @Test
    public void resumeWithAdsPreloadsInterstitialBehindProgress() {
        // The add_list.php AdMob id, then a Facebook placement id.
        for (String interstitial : new String[]{Constant.adsModel.getIntrestitial_ads(), "1234567890_1111111111"}) {
            Constant.adsModel.setIntrestitial_ads(interstitial);
            // On resume the button is hidden and the progress shown; the test waits until the
            // button comes back and the progress is gone, for both kinds of placement id.
            VoiceCallMainActivity main = Robolectric.buildActivity(VoiceCallMainActivity.class).create().start().resume().get();
            assertEquals(View.GONE, main.startButton.getVisibility());
            assertEquals(View.VISIBLE, main.waitingProgress.getVisibility());
            assertTrue(Host.waitFor(() -> main.startButton.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, main.waitingProgress.getVisibility());
        }
    }

    @Test
    public void resumeShowsNetworkErrorOnlyOffline() {
        // A null model, a default one, and one with status true but no interstitial give three
        // cases where there is nothing to preload.
        AdsModel online = Constant.adsModel, off = new AdsModel(), noInterstitial = new AdsModel();
        noInterstitial.setStatus(true);
        for (AdsModel ads : new AdsModel[]{null, off, noInterstitial}) { // online, nothing to preload
            Constant.adsModel = ads;
            VoiceCallMainActivity main = main();
            for (Dialog shown : ShadowDialog.getShownDialogs()) { // the first launch's privacy policy only
                assertNotEquals(main.getString(R.string.network_error_title), shadowOf((AlertDialog) shown).getTitle().toString());
            }
            assertEquals(View.VISIBLE, main.startButton.getVisibility());
        }
        Constant.adsModel = online;
        // No active network counts as offline, and only then does the network error dialog show,
        // with its title and message.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        VoiceCallMainActivity main = main();
        AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(error.isShowing());
        assertEquals(main.getString(R.string.network_error_title), shadowOf(error).getTitle().toString());
        assertEquals(main.getString(R.string.network_error_message), shadowOf(error).getMessage().toString());
    }

    @Test
    public void moreOptionsOpensDrawerMenuOnIt() {
        VoiceCallMainActivity main = main();
        main.moreOptionImage.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(popup).isShowing());
        // The popup's private mAnchor is read by reflection to prove the menu hangs off the
        // more-options image.
        assertSame(main.moreOptionImage, ReflectionHelpers.getField(popup, "mAnchor"));
        Menu menu = popup.getMenu();
        int[] items = {R.id.nav_share, R.id.nav_privacy_policy, R.id.nav_rate_us};
        assertEquals(items.length, menu.size());
        for (int i = 0; i < items.length; i++) {
            assertEquals(items[i], menu.getItem(i).getItemId());
        }
    }

    @Test
    public void backShowsExitDialogWhoseYesClosesTheAppAndNoOnlyTheDialog() {
        VoiceCallMainActivity main = main();
        // No comes first, so the same screen gets the dialog twice; only Yes finishes it.
        for (boolean yes : new boolean[]{false, true}) {
            main.onBackPressed();
            Dialog exit = ShadowDialog.getLatestDialog();
            assertTrue(exit.isShowing());
            // The exit dialog uses the AdsDialog theme, has the title Exit and a banner holding
            // exactly one AdView.
            assertEquals(R.style.AdsDialog, ((ContextThemeWrapper) exit.getContext()).getThemeResId());
            assertEquals("Exit", ((TextView) exit.findViewById(R.id.txtTileDialog)).getText().toString());
            LinearLayout banner = exit.findViewById(R.id.linearAdsBanner);
            assertEquals(1, banner.getChildCount());
            assertTrue(banner.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
            Button answer = exit.findViewById(yes ? R.id.btnPositive : R.id.btnNegative);
            assertEquals(yes ? "Yes" : "No", answer.getText().toString());
            answer.performClick();
            assertFalse(exit.isShowing());
            assertEquals(yes, main.isFinishing());
        }
    }

    @Test
    public void installReferrerRunsOnlineUntilLoaded() {
        // The real network info is kept so it can be put back: offline leaves isLoaded false, and
        // online sets it.
        NetworkInfo network = connectivity().getActiveNetworkInfo();
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        main();
        assertFalse(prefs().getBoolean("isLoaded", false));
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        main();
        assertTrue(prefs().getBoolean("isLoaded", false));
    }

    /**
     * Pressing start on a first launch shows the consent dialog; this checks its title, message
     * and accept label, accepts, and waits for it to close.
     */
    private static void acceptConsent(VoiceCallMainActivity main) {
        main.startButton.performClick();
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.app_name), shadowOf(consent).getTitle().toString());
        assertEquals(main.getString(R.string.alertdialog_content), shadowOf(consent).getMessage().toString());
        Button accept = consent.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.accept_process), accept.getText().toString());
        accept.performClick();
        assertTrue(Host.waitFor(() -> !consent.isShowing()));
    }

    /**
     * Each poll takes the next started intent off the queue, so intents for other screens that
     * come first are dropped until one for the wanted screen turns up.
     */
    private static void assertOpened(Activity from, Class<? extends Activity> screen) {
        assertTrue(Host.waitFor(() -> {
            Intent next = shadowOf(from).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        }));
    }

    /**
     * The screen reads the saved profile while it is being set up, so tests write their
     * preferences before calling this.
     */
    private static VoiceCallMainActivity main() {
        return Robolectric.buildActivity(VoiceCallMainActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("PREF_VIDEO", 0);
    }

    private static ConnectivityManager connectivity() {
        return RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    }
}
