/*
 * Wraps one interstitial ad for an activity. The constructor initializes the Mobile Ads SDK, binds
 * the ad to its unit and starts the first load. showAd either shows a loaded ad and at once
 * requests the next one, or only logs when loading has not finished. Callers need only the
 * constructor and showAd.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Interstitial ad shown when leaving a screen, built the way AdMobVideoHelper builds its rewarded
 * video.
 */
public class AdMobHelper {

    Activity activity;
    private InterstitialAd mInterstitialAd;
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private static String TAG = "AdMobHelper";

    public AdMobHelper(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(this.activity, APP_ID);

        mInterstitialAd = new InterstitialAd(this.activity);
        mInterstitialAd.setAdUnitId(AD_UNIT_ID);
        loadInterstitialAd();
    }

    private void loadInterstitialAd() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showAd() {
        // A press that comes before loading completes shows nothing, and no ad is kept back to be
        // shown later.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // The next screen gets a fresh ad.
            loadInterstitialAd();
        } else {
            Log.i(TAG, "The interstitial is not loaded yet");
        }
    }
}
