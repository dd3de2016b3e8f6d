/*
 * Robolectric tests that drive the DAMA activity through its fields: the ring rotation buttons,
 * the use, note-name and notation dialogs, taps on the disc wedges, recreation and the back press.
 * Each test opens a fresh activity with the helpers below and acts through real clicks and touch
 * events. It then checks drawables, which of the twelve patch images are visible, and the values
 * saved in the demo_dama preferences. The @Before step marks the app as already started, so the
 * tutorial stays off unless a test removes that flag.
 */
package peter.skydev.dama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import peter.skydev.dama.usos.Armonizacion;

@RunWith(RobolectricTestRunner.class)
public class DAMATest {

    /** Patch centres in the layout, in dp (density 1 here): wedge k of checkCheese. */
    static final int[][] CENTRES = {{150, 80}, {192, 90}, {224, 115}, {234, 150}, {224, 185},
            {192, 210}, {150, 220}, {108, 210}, {76, 185}, {66, 150}, {76, 115}, {108, 90}};

    /**
     * The same preferences file DAMA and the use screens read. Tests both seed it and check what
     * the activity wrote to it.
     */
    SharedPreferences prefs;
    /**
     * Kept from the last open so that a test can recreate that same activity.
     */
    ActivityController<DAMA> controller;

    @Before
    public void notFirstStart() {
        prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("demo_dama", Context.MODE_PRIVATE);
        // With this flag missing, DAMA starts its tutorial, as theTutorialRunsOnceOnTheFirstStart
        // shows. commit writes synchronously, so the value is in place before the activity is
        // built.
        prefs.edit().putBoolean("FirstTime", false).commit();
    }

    DAMA open(Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views and
        // listeners exist when this returns.
        controller = Robolectric.buildActivity(DAMA.class, intent).setup();
        return controller.get();
    }

    DAMA open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), DAMA.class));
    }

    /**
     * Clicks a button that opens a list dialog, then picks a row. The dialog's view is either the
     * ListView itself or a layout that holds one under R.id.List, as the search dialog does. row
     * is passed as both position and id.
     */
    static void pick(View button, int row) {
        button.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View view = shadowOf(dialog).getView();
        ListView list = view instanceof ListView ? (ListView) view : (ListView) view.findViewById(R.id.List);
        list.performItemClick(null, row, row);
    }

    /**
     * Robolectric records which resource a drawable came from, so assertions compare resource ids
     * instead of drawables.
     */
    static int res(ImageView image) {
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Collects the patch numbers 1 to 12 whose image, found in dama.map as "imParche" + i, is not
     * VISIBLE. GONE and INVISIBLE both count as hidden.
     */
    static Set<Integer> hidden(DAMA dama) {
        Set<Integer> out = new HashSet<>();
        for (int i = 1; i <= 12; i++) {
            if (dama.map.get("imParche" + i).getVisibility() != View.VISIBLE) {
                out.add(i);
            }
        }
        return out;
    }

    static Set<Integer> set(Integer... patches) {
        return new HashSet<>(Arrays.asList(patches));
    }

    /**
     * Sends a down and an up with the same timestamp at one point of imD, which is how a tap
     * reaches its touch handling.
     */
    static void tap(DAMA dama, float x, float y) {
        long now = SystemClock.uptimeMillis();
        dama.imD.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        dama.imD.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void ringTurnsTwelveStepsBothWaysAndQueuesTaps() {
        DAMA dama = open();
        dama.rotateCW.performClick();
        dama.rotateCW.performClick();
        // The second tap waits for the first step; the image changes only after the half step.
        assertEquals(2, dama.cont);
        assertEquals(1, dama.CWClicks);
        assertEquals(R.drawable.notasalfabetica1, res(dama.imNotas));
        // The idle time lets the queued step run. cont goes from 2 to 3, and the ring shows image
        // 3.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(3, dama.cont);
        assertEquals(R.drawable.notasalfabetica3, res(dama.imNotas));

        // From 3, three counterclockwise steps go to 2, then 1, then wrap to 12, so positions run
        // from 1 to 12 with no 0.
        for (int i = 0; i < 3; i++) {
            dama.rotateCCW.performClick();
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(12, dama.cont);
        assertEquals(R.drawable.notasalfabetica12, res(dama.imNotas));
        // One clockwise step from 12 wraps back to 1, and that position is saved under "cont".
        dama.rotateCW.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1, dama.cont);
        assertEquals(1, prefs.getInt("cont", 0));
    }

    @Test
    public void eachUseShowsItsDiscLabelDescriptionAndButtonsAndClearsThePatches() {
        DAMA dama = open();
        int[] discs = {R.drawable.generico, R.drawable.acordes, R.drawable.armonizacion,
                R.drawable.escalamayor, R.drawable.escalaparalela, R.drawable.sistemamodal,
                R.drawable.transportealfabetica};
        String[] descriptions = {"Generico", "Acordes", "Armonizacion", "EscalaMayor",
                "EscalaParalela", "SistemaModal", "Transporte"};
        // Before each pick, patch 3 is shown and saved as 1. The asserts then prove that choosing
        // a use hides every patch and resets its saved value to 0.
        for (int use = 0; use < 7; use++) {
            dama.imParche3.setVisibility(View.VISIBLE);
            prefs.edit().putInt("imParche3", 1).commit();
            pick(dama.buttonUsos, use);
            assertEquals(discs[use], res(dama.imD));
            assertEquals(dama.usosArray[use], dama.tvUsos.getText().toString());
            // The expected text is found by name, damaUsosDescription plus the use's entry in
            // descriptions, so renaming that resource fails this line.
            assertEquals(dama.getString(dama.getResources().getIdentifier(
                    "damaUsosDescription" + descriptions[use], "string", dama.getPackageName())),
                    dama.tvDescripcionUso.getText().toString());
            // Only rows 1 and 4 get the notation button. Row 0, the generic disc, also hides the
            // "more" button and the tutorial image.
            assertEquals(use == 1 || use == 4 ? View.VISIBLE : View.GONE, dama.buttonNotacion.getVisibility());
            assertEquals(use == 0 ? View.INVISIBLE : View.VISIBLE, dama.bDamaMas.getVisibility());
            assertEquals(use == 0 ? View.GONE : View.VISIBLE, dama.imgTuto.getVisibility());
            assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), hidden(dama));
            assertEquals(0, prefs.getInt("imParche3", 1));
        }
    }

    @Test
    public void noteNamesSwapTheRingAndTheTransporteDisc() {
        DAMA dama = open();
        // Row 6 is the Transporte disc. It changes together with the ring when the note names
        // switch: row 0 of buttonNotas selects Latin names and row 1 alphabetical names.
        pick(dama.buttonUsos, 6);
        pick(dama.buttonNotas, 0);
        assertEquals(R.drawable.notaslatina1, res(dama.imNotas));
        assertEquals(R.drawable.transportelatina, res(dama.imD));
        pick(dama.buttonNotas, 1);
        assertEquals(R.drawable.notasalfabetica1, res(dama.imNotas));
        assertEquals(R.drawable.transportealfabetica, res(dama.imD));
    }

    @Test
    public void aChordUncoversItsTonesAndIsSaved() {
        DAMA dama = open();
        pick(dama.buttonUsos, 1);
        pick(dama.buttonNotacion, 1);
        // Patch n stands for n - 1 semitones above patch 1. So 1-3-5, which is 0, 4 and 7
        // semitones, uncovers patches 1, 5 and 8.
        assertEquals(set(1, 5, 8), hidden(dama));
        assertEquals("Mayor <-> 1-3-5", dama.buttonNotacion.getText().toString());
        for (int i = 1; i <= 12; i++) {
            // Each uncovered patch is stored as 0 and every other patch as 1.
            assertEquals(i == 1 || i == 5 || i == 8 ? 0 : 1, prefs.getInt("imParche" + i, -1));
        }
        // Row 0 covers every patch again.
        pick(dama.buttonNotacion, 0);
        assertEquals(set(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), hidden(dama));
    }

    @Test
    public void chordTokensMapToTheirSemitonePatches() {
        DAMA dama = open();
        pick(dama.buttonUsos, 1);
        // Flat after the degree, flat fifth, sharp fifth.
        pick(dama.buttonNotacion, 3);
        // Hidden 1, 4 and 7 means 0, 3 and 6 semitones. The next row's 1, 5 and 9 means 0, 4 and 8
        // semitones, the sharp fifth.
        assertEquals(set(1, 4, 7), hidden(dama));
        pick(dama.buttonNotacion, 4);
        assertEquals(set(1, 5, 9), hidden(dama));
        // 9 shares the patch of 2, 9 flat that of 2 flat, 9 sharp that of 3 flat.
        pick(dama.buttonNotacion, 5);
        assertEquals(set(1, 3, 8), hidden(dama));
        pick(dama.buttonNotacion, 20);
        assertEquals(set(1, 3, 5, 8), hidden(dama));
        pick(dama.buttonNotacion, 21);
        assertEquals(set(1, 2, 5, 8, 11), hidden(dama));
        pick(dama.buttonNotacion, 22);
        assertEquals(set(1, 4, 5, 8, 11), hidden(dama));
        // The star is dropped and 11 shares the patch of 4.
        pick(dama.buttonNotacion, 23);
        // Tracing 1-3*-5-7♭-9-11: 3 is patch 5, 5 is patch 8, 7♭ is 10 semitones and so patch 11,
        // 9 is patch 3, and 11 lands on patch 6 like 4 would.
        assertEquals(set(1, 3, 5, 6, 8, 11), hidden(dama));
        assertEquals("Oncena <-> 1-3*-5-7\u266d-9-11", dama.buttonNotacion.getText().toString());
        // Flat before the degree, sharp before the degree (use 5).
        pick(dama.buttonUsos, 4);
        pick(dama.buttonNotacion, 6);
        assertEquals(set(1, 2, 4, 6, 7, 9, 11), hidden(dama));
        pick(dama.buttonNotacion, 3);
        assertEquals(set(1, 3, 5, 7, 8, 10, 12), hidden(dama));
    }

    @Test
    public void advancedSearchKeepsNamesStartingWithTheTextAndAPickSurvivesRecreation() {
        DAMA dama = open();
        pick(dama.buttonUsos, 4);
        dama.buttonNotacion.performClick();
        View view = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ListView list = (ListView) view.findViewById(R.id.List);
        // All twelve names are listed before any text is typed.
        assertEquals(12, list.getAdapter().getCount());
        ((EditText) view.findViewById(R.id.EditBox)).setText("mE");
        // The mixed-case "mE" must match both names that begin with "Me", so the filter ignores
        // case.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Menor armónica", list.getAdapter().getItem(0));
        assertEquals("Menor melódica", list.getAdapter().getItem(1));
        // The position counts within the filtered list, so this picks "Menor melódica" and not row
        // 1 of the full list.
        list.performItemClick(null, 1, 1);
        // 1-2-♭3-4-5-6-7 is 0, 2, 3, 5, 7, 9 and 11 semitones, which gives patches 1, 3, 4, 6, 8,
        // 10 and 12.
        assertEquals(set(1, 3, 4, 6, 8, 10, 12), hidden(dama));
        String text = "Menor melódica <-> 1-2-\u266d3-4-5-6-7";
        assertEquals(text, dama.buttonNotacion.getText().toString());

        // recreate destroys the activity and builds it again, so the label must come back from
        // saved state.
        controller.recreate();
        assertEquals(text, controller.get().buttonNotacion.getText().toString());
    }

    @Test
    public void tappingAWedgeTogglesAndSavesItsPatch() {
        DAMA dama = open();
        pick(dama.buttonUsos, 1);
        // In use 1 every patch starts hidden. Tapping wedge k shows only patch k and saves 1, and
        // a second tap hides it and saves 0.
        for (int k = 1; k <= 12; k++) {
            tap(dama, CENTRES[k - 1][0], CENTRES[k - 1][1]);
            assertEquals("wedge " + k, 11, hidden(dama).size());
            assertEquals(View.VISIBLE, dama.map.get("imParche" + k).getVisibility());
            assertEquals(1, prefs.getInt("imParche" + k, 0));
            tap(dama, CENTRES[k - 1][0], CENTRES[k - 1][1]);
            assertEquals(0, prefs.getInt("imParche" + k, 1));
        }
        // Outside every wedge: no patch changes.
        tap(dama, 5, 5);
        tap(dama, 150, 295);
        assertEquals(12, hidden(dama).size());

        // In use 6 a tap sets the patch to the parche1t drawable. In use 0 the same tap leaves
        // every patch hidden.
        pick(dama.buttonUsos, 6);
        tap(dama, CENTRES[0][0], CENTRES[0][1]);
        assertEquals(R.drawable.parche1t, res(dama.imParche1));
        pick(dama.buttonUsos, 0);
        tap(dama, CENTRES[0][0], CENTRES[0][1]);
        assertEquals(12, hidden(dama).size());
    }

    @Test
    public void recreationRestoresTheScreen() {
        DAMA dama = open();
        pick(dama.buttonUsos, 1);
        pick(dama.buttonNotas, 0);
        dama.rotateCW.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        pick(dama.buttonNotacion, 2);
        // Toggling wedge 12 on top of the chord makes the saved patch set differ from the plain
        // chord, so the restore is really tested.
        tap(dama, CENTRES[11][0], CENTRES[11][1]);
        Set<Integer> patches = hidden(dama);

        controller.recreate();
        DAMA again = controller.get();
        assertEquals(dama.usoTV, again.usoTV);
        assertEquals("latina", again.notasString);
        // One clockwise step from 1 gives position 2, and the Latin ring image for that position
        // must come back.
        assertEquals(2, again.cont);
        assertEquals(R.drawable.notaslatina2, res(again.imNotas));
        assertEquals(R.drawable.acordes, res(again.imD));
        assertEquals(dama.buttonNotacion.getText().toString(), again.buttonNotacion.getText().toString());
        assertEquals(patches, hidden(again));
    }

    @Test
    public void theTutorialRunsOnceOnTheFirstStart() {
        // Removing the flag makes this open count as the first start.
        prefs.edit().remove("FirstTime").commit();
        DAMA dama = open();
        View next = dama.getWindow().getDecorView().findViewById(R.id.showcase_button);
        assertNotNull(next);
        // Twelve presses step through the showcase. After that the activity finishes and starts
        // itself again with the first Spanish use string in "uso".
        for (int i = 0; i < 12; i++) {
            next.performClick();
        }
        assertTrue(dama.isFinishing());
        Intent restart = shadowOf(dama).getNextStartedActivity();
        assertEquals(DAMA.class.getName(), restart.getComponent().getClassName());
        assertEquals(dama.getString(R.string.damaUsosEs1), restart.getStringExtra("uso"));

        DAMA second = open(restart);
        // The restarted activity shows no showcase button.
        assertNull(second.getWindow().getDecorView().findViewById(R.id.showcase_button));
    }

    @Test
    public void masOpensTheUseScreenAndBackClearsThePatchesAndShowsTheAdUnlessBought() {
        DAMA dama = open();
        pick(dama.buttonUsos, 2);
        // Row 2 opens Armonizacion with item_id 2, the same one-based number UseListActivity gives
        // that class.
        dama.bDamaMas.performClick();
        Intent screen = shadowOf(dama).getNextStartedActivity();
        assertEquals(Armonizacion.class.getName(), screen.getComponent().getClassName());
        assertEquals(2, screen.getIntExtra("item_id", 0));

        prefs.edit().putInt("imParche4", 1).commit();
        // The log is cleared so that only this back press counts. An entry under the
        // InterstitialAd tag is taken as the sign that an ad was asked for.
        ShadowLog.clear();
        dama.onBackPressed();
        assertEquals(0, prefs.getInt("imParche4", 1));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());

        // With Bought set to 1, a newly opened activity reads it, and its back press logs nothing
        // under that tag.
        prefs.edit().putInt("Bought", 1).commit();
        ShadowLog.clear();
        open().onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }

    @Test
    public void opensOnTheChordThatNotationSends() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DAMA.class);
        // The intent carries a use name, a label and notation 9. It must open on the seventh
        // chord, 1-3-5-7♭, so patches 1, 5, 8 and 11 are hidden, since 7♭ is 10 semitones.
        intent.putExtra("uso", "Acordes").putExtra("usoTV", "Acordes").putExtra("notacion", 9);
        DAMA dama = open(intent);
        assertEquals(R.drawable.acordes, res(dama.imD));
        assertEquals(View.VISIBLE, dama.buttonNotacion.getVisibility());
        assertEquals(set(1, 5, 8, 11), hidden(dama));
        assertEquals("Séptima <-> 1-3-5-7\u266d", dama.buttonNotacion.getText().toString());
    }
}
