/*
 * Checks the eight-row use list. Each row opens its screen class from UseListActivity.usos with
 * item_id one past the row, and the screen shows the same title as the row. Its floating button
 * starts DAMA with the row's use text and disc image, and Up from it returns to the list. TITLES,
 * USES and DISCS are indexed by row.
 */
package peter.skydev.dama;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UsosTest {

    static final int[] TITLES = {R.string.usosAcordes, R.string.usosArmonizacion,
            R.string.usosEscalaMayor, R.string.usosEscalaMenor, R.string.usosEscalaParalela,
            R.string.usosEscalaPentatonica, R.string.usosSistemaModal, R.string.usosTransporte};
    /**
     * Rows 2 and 3 share one use text, and so do rows 4 and 5.
     */
    static final int[] USES = {R.string.damaUsosEs2, R.string.damaUsosEs3, R.string.damaUsosEs4,
            R.string.damaUsosEs4, R.string.damaUsosEs5, R.string.damaUsosEs5, R.string.damaUsosEs6,
            R.string.damaUsosEs7};
    /**
     * Paired the same way: rows 2 and 3 share a disc, and so do rows 4 and 5.
     */
    static final int[] DISCS = {R.drawable.acordes, R.drawable.armonizacion, R.drawable.escalamayor,
            R.drawable.escalamayor, R.drawable.escalaparalela, R.drawable.escalaparalela,
            R.drawable.sistemamodal, R.drawable.transportealfabetica};

    /**
     * Stands in as a parent activity and records the Up intent instead of navigating.
     */
    public static class Parent extends Activity {
        Intent up;

        @Override
        public boolean navigateUpToFromChild(Activity child, Intent upIntent) {
            up = upIntent;
            // Returning true reports the navigation as handled.
            return true;
        }
    }

    @Test
    public void eachListedScreenShowsItsTitleOpensDamaOnItsUseAndGoesUpToTheList() {
        // FirstTime is set false before the list is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("demo_dama", Context.MODE_PRIVATE)
                .edit().putBoolean("FirstTime", false).commit();
        UseListActivity list = Robolectric.buildActivity(UseListActivity.class).setup().get();
        ListView rows = list.getListView();
        assertEquals(8, rows.getCount());
        for (int i = 0; i < 8; i++) {
            // No row view is passed; the position and id are both the row index.
            rows.performItemClick(null, i, i);
            Intent opened = shadowOf(list).getNextStartedActivity();
            assertEquals(UseListActivity.usos[i].getName(), opened.getComponent().getClassName());
            assertEquals(i + 1, opened.getIntExtra("item_id", 0));

            // Built from the intent the row started, so the screen receives its item_id.
            Activity screen = Robolectric.buildActivity((Class<Activity>) UseListActivity.usos[i], opened).setup().get();
            String title = screen.getString(TITLES[i]);
            assertEquals(title, rows.getAdapter().getItem(i));
            // The same string must appear in the list row and in the screen's collapsing toolbar.
            assertEquals(title, ((CollapsingToolbarLayout) screen.findViewById(R.id.toolbar_layout)).getTitle());

            screen.findViewById(R.id.fab).performClick();
            Intent damaIntent = shadowOf(screen).getNextStartedActivity();
            assertEquals(screen.getString(USES[i]), damaIntent.getStringExtra("uso"));
            DAMA dama = Robolectric.buildActivity(DAMA.class, damaIntent).setup().get();
            // DAMA must show the use text it was started with.
            assertEquals(screen.getString(USES[i]), dama.tvUsos.getText().toString());
            // The disc DAMA shows must be the row's drawable.
            assertEquals(DISCS[i], DAMATest.res(dama.imD));

            // The host's task manager takes Up through the parent activity here.
            Parent parent = Robolectric.buildActivity(Parent.class).get();
            // With mParent set, Activity hands Up to the parent's navigateUpToFromChild, where
            // Parent records the intent.
            ReflectionHelpers.setField(screen, "mParent", parent);
            screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            // Up must target the list activity.
            assertEquals(UseListActivity.class.getName(), parent.up.getComponent().getClassName());
        }
    }
}
