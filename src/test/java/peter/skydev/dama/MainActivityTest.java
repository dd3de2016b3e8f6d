/*
 * Checks the launcher from end to end. TestData supplies the database user, and the test starts
 * MainActivity. It then reads back the Date and Premium values the activity wrote, the service it
 * started, and the screen each of its six buttons opens.
 */
package peter.skydev.dama;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherRegistersTheUserStartsTheServiceAndOpensEachScreen() {
        DatabaseReference user = TestData.user();
        // The user starts with no Date, so the registration branch runs.
        assertNull(TestData.value(user.child("Date")));
        // Taken before launch, so the date stored during setup can be no earlier.
        long before = System.currentTimeMillis();
        Activity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        Long date = (Long) TestData.value(user.child("Date"));
        assertNotNull(date);
        assertTrue(date >= before);
        assertEquals(false, TestData.value(user.child("Premium")));
        assertEquals(MyService.class.getName(),
                shadowOf(launcher).getNextStartedService().getComponent().getClassName());

        // The content view's first child is the LinearLayout built in code, and its children are
        // the buttons in the order of screens.
        ViewGroup buttons = (ViewGroup) launcher.findViewById(android.R.id.content);
        buttons = (ViewGroup) buttons.getChildAt(0);
        @SuppressWarnings("unchecked") Class<? extends Activity>[] expected = new Class[]{DAMA.class, UseListActivity.class, Notation.class, Concepts.class,
                Description.class, More.class};
        assertEquals(expected.length, buttons.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            ((Button) buttons.getChildAt(i)).performClick();
            Intent next = shadowOf(launcher).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(expected[i], next).setup();
            assertNotNull(screen.get().getWindow().getDecorView());
        }
    }
}
