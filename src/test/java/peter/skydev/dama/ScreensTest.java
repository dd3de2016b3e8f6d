/*
 * Robolectric tests for the smaller screens: title taps that close Concepts, Information and
 * PhysicBuy, the Description tutorial and its layout orientation, the More buttons, and the
 * OnlyPhysicBuy carousel and purchase flow. Dialog buttons are pressed through TrialTest.press.
 * answer fills in the email prompt that OnlyPhysicBuy shows. Database reads and writes go through
 * TestData.
 */
package peter.skydev.dama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void conceptsInformationAndPhysicBuyGoBackFromTheirTitle() {
        Class<?>[] screens = {Concepts.class, Information.class, PhysicBuy.class};
        for (Class<?> screen : screens) {
            // The raw cast lets one loop hand three unrelated Activity classes to open.
            Activity activity = open((Class<Activity>) screen);
            activity.findViewById(R.id.damaTitle).performClick();
            // For PhysicBuy the title listener calls onBackPressed, which finishes the activity.
            assertTrue(screen.getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void descriptionWalksElevenStepsThenShowsThePictureAndText() {
        Description description = open(Description.class);
        assertEquals(LinearLayout.VERTICAL, description.descripcionLayout.getOrientation());
        View next = description.getWindow().getDecorView().findViewById(R.id.showcase_button);
        // Ten steps leave the description overlay visible. The eleventh hides it and shows the
        // picture and the text.
        for (int i = 0; i < 10; i++) {
            next.performClick();
            assertEquals(View.VISIBLE, description.findViewById(R.id.relativeLayoutDescription).getVisibility());
        }
        next.performClick();
        assertEquals(View.GONE, description.findViewById(R.id.relativeLayoutDescription).getVisibility());
        assertEquals(View.VISIBLE, description.findViewById(R.id.descripcionImage).getVisibility());
        assertEquals(View.VISIBLE, description.findViewById(R.id.scrollDesc).getVisibility());

        // Adding the landscape qualifier makes a newly opened Description lay out horizontally.
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(LinearLayout.HORIZONTAL, open(Description.class).descripcionLayout.getOrientation());
    }

    @Test
    public void moreOpensInformationSendsMailAndShares() {
        More more = open(More.class);
        more.b1.performClick();
        assertEquals(Information.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());
        more.b3.performClick();
        // b3 starts no activity at all.
        assertNull(shadowOf(more).getNextStartedActivity());

        more.b2.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 goes with the third subject string. The mail intent arrives wrapped in a chooser.
        shadowOf(dialog).clickOnItem(2);
        TrialTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertEquals("help@mailhost.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(more.getString(R.string.emailDialogButtonSubject3), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, Robolectric makes a start throw when no activity resolves the
        // intent, and that failure leads to the error toast. Checking is turned off again so that
        // later starts succeed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        more.b2.performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        TrialTest.press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(more.getString(R.string.enviarCorreoError), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        more.b4.performClick();
        Intent share = shadowOf(more).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The shared plain text must contain this app's package id in a store details query.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=peter.skydev.dama"));
    }

    /**
     * Types into the prompt's EditText, which is the dialog's whole view, then presses the
     * positive button.
     */
    static void answer(String email) {
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(prompt).getView()).setText(email);
        TrialTest.press(prompt, DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void physicBuyShowsTheDiscAndAsksForAnEmailWhileNotOnSale() {
        OnlyPhysicBuy buy = open(OnlyPhysicBuy.class);
        // The carousel's first child holds one ImageView per page, here two pages.
        ViewGroup pages = (ViewGroup) ((ViewGroup) buy.findViewById(R.id.carouselView)).getChildAt(0);
        assertEquals(2, pages.getChildCount());
        assertEquals(R.drawable.dama_f1, DAMATest.res((ImageView) pages.getChildAt(0)));
        assertEquals(R.drawable.dama_f2, DAMATest.res((ImageView) pages.getChildAt(1)));

        View comprar = buy.findViewById(R.id.comprarButton);
        // While PhysicalBuy is not true, buying starts no activity and shows a not-available
        // dialog. Pressing that dialog's positive button brings up the email prompt, a new dialog.
        comprar.performClick();
        assertNull(shadowOf(buy).getNextStartedActivity());
        AlertDialog notAvailable = ShadowAlertDialog.getLatestAlertDialog();
        TrialTest.press(notAvailable, DialogInterface.BUTTON_POSITIVE);
        assertFalse(notAvailable == ShadowAlertDialog.getLatestAlertDialog());

        // An empty entry and an entry with no @ both give the error toast and leave the prompt
        // open.
        for (String wrong : new String[]{"", "ana.perez"}) {
            ShadowToast.reset();
            answer(wrong);
            assertEquals(buy.getString(R.string.emailInputError), ShadowToast.getTextOfLatestToast());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        }
        answer("ana.perez@example.com");
        // A valid address is stored under PhysicalBuyEmails with value 1, using the address as the
        // key with each dot turned into an underscore.
        assertEquals(1, TestData.value(TestData.info().child("PhysicalBuyEmails").child("ana_perez@example_com")));

        // Once PhysicalBuy is true, the same button opens PhysicBuy.
        TestData.info().child("PhysicalBuy").setValue(true);
        comprar.performClick();
        assertEquals(PhysicBuy.class.getName(),
                shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }
}
