/*
 * Loads a rewarded video ad as soon as it is constructed and plays it when asked. If the ad is not
 * ready, it waits behind a progress dialog the user cannot dismiss. When the reward callback
 * fires, it writes a timestamp and a true flag under the signed-in user's node in the Firebase
 * "Users" tree, then shows a confirmation dialog. The wantToShowAd flag links showAD to the later
 * load callback, a failed load clears it, and closing the ad starts loading the next one. The host
 * activity must forward resume, pause and stop so the ad instance follows its lifecycle.
 */
package peter.skydev.dama;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class AdMobVideoHelper implements RewardedVideoAdListener {

    Activity activity;
    private RewardedVideoAd mRewardedVideoAd;
    private static final String APP_ID = "YOUR_ADMOB_APP_ID";
    private static final String AD_UNIT_ID = "YOUR_REWARDED_AD_UNIT_ID";
    private static String TAG = "AdMobVideoHelper";
    private ProgressDialog progress;

    private FirebaseAuth mAuth;
    FirebaseUser currentUser;
    private FirebaseDatabase db;
    private DatabaseReference userDataDB;
    /**
     * Set when showAD is called before the ad has loaded, and consumed by onRewardedVideoAdLoaded
     * so the video plays as soon as loading finishes.
     */
    private boolean wantToShowAd=false;

    public AdMobVideoHelper(Activity activity) {
        this.activity = activity;
        MobileAds.initialize(this.activity, APP_ID);

        // Use an activity context to get the rewarded video instance.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this.activity);
        // The listener is attached before the first loadAd call in the constructor, so load
        // success or failure always reaches this object.
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        progress = new ProgressDialog(activity);
        progress.setTitle(activity.getResources().getString(R.string.demoVideoWaitTit));
        progress.setMessage(activity.getResources().getString(R.string.demoVideoWaitMSG));
        progress.setCancelable(false);

        mAuth = FirebaseAuth.getInstance();
        // The user is read once here and never refreshed, so a user must already be signed in when
        // the helper is built for onRewarded to write data.
        currentUser = mAuth.getCurrentUser();
        db = FirebaseDatabase.getInstance();
        userDataDB= db.getReference("Users");
        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(AD_UNIT_ID,
                new AdRequest.Builder().build());
    }

    /**
     * The progress dialog is shown first in both branches: it is dismissed at once when the ad is
     * ready, or left up until the loaded or failed callback arrives.
     */
    void showAD(){
        progress.show();
        if (mRewardedVideoAd.isLoaded()) {
            progress.dismiss();
            mRewardedVideoAd.show();
        }else {
            wantToShowAd=true;
        }
    }

    void resume(){mRewardedVideoAd.resume(activity);}
    void pause(){mRewardedVideoAd.pause(activity);}
    /**
     * This destroys the ad instance rather than pausing it, so the helper should not be used after
     * this call.
     */
    void stop(){mRewardedVideoAd.destroy(activity);}
    @Override
    public void onRewarded(RewardItem reward) {
        Log.i(TAG, "onRewarded! currency: " + reward.getType() + "  amount: " + reward.getAmount());
        // Reward the user.
        Long fecha = System.currentTimeMillis()-604800000+3600000;

        userDataDB.child(currentUser.getUid()).child("Date").setValue(fecha);
        userDataDB.child(currentUser.getUid()).child("Demo").setValue(true);
        AlertDialog.Builder builder;
        // The Material alert theme exists only from API 21, so older devices use the default
        // dialog style.
        if (Build.VERSION.SDK_INT >= 21) {
            builder =new AlertDialog.Builder(activity, android.R.style.Theme_Material_Dialog_Alert );
        } else {
            builder = new AlertDialog.Builder(activity);
        }
        builder.setTitle(activity.getResources().getString(R.string.demoVideoSuccessTit))
                .setMessage(activity.getResources().getString(R.string.demoVideoSuccessMSG))
                .setPositiveButton(R.string.demoVideoSuccessYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i(TAG, "onRewardedVideoAdLeftApplication");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Reloading after each close means the next showAD call can usually play immediately.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.i(TAG, "onRewardedVideoAdFailedToLoad");
        // Clearing the flag stops a later successful load from popping up a video nobody is
        // waiting for, and the dismiss is needed because the dialog cannot be cancelled by the
        // user.
        wantToShowAd=false;
        progress.dismiss();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i(TAG, "onRewardedVideoAdLoaded");
        if (wantToShowAd){
            wantToShowAd=false;
            progress.dismiss();
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i(TAG, "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoStarted() {
        Log.i(TAG, "onRewardedVideoStarted");
    }
}
