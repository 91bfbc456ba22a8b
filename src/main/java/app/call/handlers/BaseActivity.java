/*
 * Shared helpers for the app's activities: a one-button message dialog and two ad loaders that
 * fill a given LinearLayout. Both loaders read their unit ids and on/off switch from
 * Constant.adsModel and do nothing when Constant.isNetworkAvailable is false, the model is null or
 * isStatus is false. Constant.getAdNetworkType decides which ad network each id belongs to.
 */
package app.call.handlers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.cynoro.voicecall.Constant;
import com.cynoro.voicecall.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.gms.ads.AdRequest;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

/**
 * What the main and call screens share: a message dialog and the ads that fill a layout slot.
 */
public class BaseActivity extends AppCompatActivity {

    public void showMessageDialog(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // AlertDialog closes itself after a button press, so OK ends the dialog.
        builder.setPositiveButton(getString(R.string.ok), new NoOpClickListener());
        builder.show();
    }

    /**
     * Fills the exit dialog's banner slot by the rules of the main screen's banner: an AdMob
     * banner for an AdMob banner id, else a Facebook rectangle for a Facebook rectangle id.
     */
    public void showDialogBanner(LinearLayout layout, Activity activity) {
        if (Constant.isNetworkAvailable(activity) && Constant.adsModel != null && Constant.adsModel.isStatus()
                && Constant.adsModel.getBanner_ads() != null) {
            // Clearing first keeps a slot that is filled again from holding two ads.
            layout.removeAllViews();
            // The banner id is checked first; only when it is not a gms id is the separate
            // rectangle id checked for a com.facebook.ads one, and when neither matches the slot
            // is left empty.
            if (Constant.getAdNetworkType(Constant.adsModel.getBanner_ads()).equals(Constant.admobType)) {
                com.google.android.gms.ads.AdView bannerView = new com.google.android.gms.ads.AdView(activity);
                bannerView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                bannerView.setAdUnitId(Constant.adsModel.getBanner_ads());
                // The view is added before loadAd, so the banner appears in the slot as soon as it
                // loads.
                layout.addView(bannerView);
                bannerView.loadAd(new AdRequest(new AdRequest.Builder()));
            } else if (Constant.getAdNetworkType(Constant.adsModel.getRectangle_ads()).equals(Constant.facebookType)) {
                AdView adView = new AdView(activity, Constant.adsModel.getRectangle_ads(), AdSize.RECTANGLE_HEIGHT_250);
                layout.addView(adView);
                adView.loadAd();
            }
        }
    }

    /**
     * Loads the native ad of the ads settings into the layout; the ad is kept in
     * Constant.nativeAd, which the main screen releases. The slot is hidden when no ad comes.
     */
    public void loadNativeAds(final LinearLayout layout, final Activity activity) {
        if (Constant.isNetworkAvailable(activity) && Constant.adsModel != null && Constant.adsModel.isStatus()
                && Constant.getAdNetworkType(Constant.adsModel.getNative_ads()).equals(Constant.facebookType)) {
            final NativeAd nativeAd = new NativeAd(activity, Constant.adsModel.getNative_ads());
            // Stored before loading, so a release through Constant.nativeAd also covers an ad
            // still loading; a second call replaces the stored reference.
            Constant.nativeAd = nativeAd;
            nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On failure the slot is hidden rather than left as empty space.
                    layout.setVisibility(View.GONE);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // The rendered view replaces whatever the slot held before.
                    layout.removeAllViews();
                    layout.addView(NativeAdView.render(activity, nativeAd));
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            }).build());
        }
    }
}
