/*
 * Checks the trial and purchase rules. MyService turns the user's Date and Premium into the
 * Blocked and Bought ints in the demo_dama preferences and writes Demo back. Notation rows start
 * DAMA only while not blocked or while bought, and otherwise offer buying, closing or a rewarded
 * video. A reward moves Date, and back presses show an interstitial only while not bought. The
 * database is one shared instance, so each test first resets Date and Premium.
 */
package peter.skydev.dama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.firebase.database.DatabaseReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import peter.skydev.dama.usos.Acordes;
import peter.skydev.dama.usos.Transporte;

@RunWith(RobolectricTestRunner.class)
public class TrialTest {

    /**
     * Milliseconds in a day: 24 × 60 × 60 × 1000.
     */
    static final long DAY = 86_400_000L;

    SharedPreferences prefs;
    /**
     * Built anew for each test instance.
     */
    DatabaseReference user = TestData.user();

    @Before
    public void newUser() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("demo_dama", Context.MODE_PRIVATE);
        // commit writes synchronously, so the activities built afterwards read the value.
        prefs.edit().putBoolean("FirstTime", false).commit();
        // Services of earlier tests still listen: keep every value set.
        user.child("Date").setValue(System.currentTimeMillis());
        // A fresh Date with Premium false starts every test as an unbought trial.
        user.child("Premium").setValue(false);
    }

    void startService() {
        // Flags 0, start id 1.
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
    }

    /** MyService works on its timer's thread. */
    void waitFor(String key, int value) throws InterruptedException {
        // Polls at most 100 × 50 ms, about 5 s. The default -1 never equals 0 or 1, so a missing
        // key keeps waiting.
        for (int i = 0; i < 100 && prefs.getInt(key, -1) != value; i++) {
            Thread.sleep(50);
        }
        // The key is the message, so a timeout names the preference that never arrived.
        assertEquals(key, value, prefs.getInt(key, -1));
    }

    @Test
    public void serviceTurnsTheTrialDateAndPremiumIntoBlockedAndBought() throws Exception {
        // Seven days and one second old, just past the trial, with Premium false: expect Blocked
        // 1, Bought 0, Demo false.
        user.child("Date").setValue(System.currentTimeMillis() - 7 * DAY - 1000);
        startService();
        waitFor("Blocked", 1);
        waitFor("Bought", 0);
        assertEquals(false, TestData.value(user.child("Demo")));

        // It keeps following Date and Premium.
        user.child("Date").setValue(System.currentTimeMillis() - 6 * DAY);
        // Six days old is inside the trial again, so Blocked drops to 0 and Demo turns true.
        waitFor("Blocked", 0);
        assertEquals(true, TestData.value(user.child("Demo")));
        user.child("Premium").setValue(true);
        waitFor("Bought", 1);
        user.child("Demo").setValue(false);
        // Setting Demo false by hand blocks again even though Date is unchanged.
        waitFor("Blocked", 1);
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs what the click posted to the main thread, such as the dismissal, before the test
        // checks.
        ShadowLooper.idleMainLooper();
    }

    Notation notation() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(Notation.class).setup().get();
    }

    @Test
    public void rowsOpenTheirChordWhileTheTrialRunsOrTheAppIsBought() {
        // Blocked 0 alone must let a row through, even with Bought 0.
        prefs.edit().putInt("Blocked", 0).putInt("Bought", 0).commit();
        Notation notation = notation();
        notation.findViewById(R.id.TR5).performClick();
        Intent dama = shadowOf(notation).getNextStartedActivity();
        assertEquals(DAMA.class.getName(), dama.getComponent().getClassName());
        // Row TR5 passes 5 as notacion and Acordes as both uso and usoTV.
        assertEquals(5, dama.getIntExtra("notacion", 0));
        assertEquals("Acordes", dama.getStringExtra("uso"));
        assertEquals("Acordes", dama.getStringExtra("usoTV"));

        // Bought 1 must override Blocked 1.
        prefs.edit().putInt("Blocked", 1).putInt("Bought", 1).commit();
        notation.findViewById(R.id.TR24).performClick();
        assertEquals(24, shadowOf(notation).getNextStartedActivity().getIntExtra("notacion", 0));
    }

    @Test
    public void anExpiredTrialShowsTheBlockedDialog() {
        // Only this pair, blocked and not bought, stops the row.
        prefs.edit().putInt("Blocked", 1).putInt("Bought", 0).commit();
        Notation notation = notation();
        notation.findViewById(R.id.TR1).performClick();
        assertNull(shadowOf(notation).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to OnlyPhysicBuy.
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(OnlyPhysicBuy.class.getName(),
                shadowOf(notation).getNextStartedActivity().getComponent().getClassName());

        notation.findViewById(R.id.TR1).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only closes the dialog and starts nothing.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(notation).getNextStartedActivity());

        ShadowLog.clear();
        notation.findViewById(R.id.TR1).performClick();
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
        // The neutral button shows the rewarded video, seen as exactly one log under the video's
        // tag; the log was cleared first so the count starts at 0.
        assertEquals(1, ShadowLog.getLogsForTag("RewardedVideoAd").size());
    }

    @Test
    public void aRewardedVideoGivesOneMoreHour() throws Exception {
        // Eight days old, so the service blocks.
        user.child("Date").setValue(System.currentTimeMillis() - 8 * DAY);
        startService();
        waitFor("Blocked", 1);

        // Taken before the reward so the new Date can be bounded from both sides.
        long before = System.currentTimeMillis();
        new AdMobVideoHelper(notation()).onRewarded(new RewardItem() {
            public String getType() {
                return "hora";
            }

            public int getAmount() {
                return 1;
            }
        });
        // The cast relies on Date being stored as a Long.
        long date = (Long) TestData.value(user.child("Date"));
        // The reward sets Date so the trial ends one hour from now. With 7 days = 604,800,000 ms
        // and now = T, Date = T − 604,800,000 + 3,600,000.
        assertTrue(date >= before - 7 * DAY + 3_600_000L);
        assertTrue(date <= System.currentTimeMillis() - 7 * DAY + 3_600_000L);
        assertEquals(true, TestData.value(user.child("Demo")));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // The service sees the moved Date and unblocks.
        waitFor("Blocked", 0);
    }

    @Test
    public void aVideoThatFailsToLoadClosesItsWaitDialog() {
        AdMobVideoHelper video = new AdMobVideoHelper(notation());
        video.stop();
        // Called after stop, showAD must open a wait dialog.
        video.showAD();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // A load failure, here code 2, must close the wait dialog.
        video.onRewardedVideoAdFailedToLoad(2);
        assertFalse(wait.isShowing());
        ShadowLog.clear();
        video.onRewardedVideoAdLoaded();
        // A load that comes after the failure must not show the video.
        assertTrue(ShadowLog.getLogsForTag("RewardedVideoAd").isEmpty());
    }

    @Test
    public void backShowsTheInterstitialOnlyWhileNotBought() {
        Class<?>[] withAd = {Concepts.class, Description.class, Notation.class, Acordes.class, Transporte.class};
        Class<?>[] withoutAd = {Information.class, More.class};
        // Runs every ad screen twice, with Bought 0 and then 1; the expected interstitial count 1
        // − bought gives 1 then 0.
        for (int bought = 0; bought <= 1; bought++) {
            prefs.edit().putInt("Bought", bought).commit();
            for (Class<?> screen : withAd) {
                ShadowLog.clear();
                ((Activity) Robolectric.buildActivity((Class<Activity>) screen).setup().get()).onBackPressed();
                // The screen name is the message, so a failure names the screen.
                assertEquals(screen.getSimpleName(), 1 - bought, ShadowLog.getLogsForTag("InterstitialAd").size());
            }
        }
        // Not bought, which would allow ads, yet these screens must log none.
        prefs.edit().putInt("Bought", 0).commit();
        for (Class<?> screen : withoutAd) {
            ShadowLog.clear();
            ((Activity) Robolectric.buildActivity((Class<Activity>) screen).setup().get()).onBackPressed();
            assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        }
    }
}
