/*
 * Checks the ways out of Tutorial: paging with next, swiping past the end and skip each open
 * MainActivity and finish the tutorial, and the stored language picks the layout. assertOpensMain
 * reads the start from the tutorial's own shadow.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;

import com.quavalin.ChildrenTracking.R;

import info.androidhive.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    static void assertOpensMain(Tutorial tutorial) {
        assertEquals(MainActivity.class.getName(), shadowOf(tutorial).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void nextPagesToTheEndThenOpensMain() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        // Back is refused: onKeyDown returns false and the tutorial stays open.
        assertFalse(tutorial.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(tutorial.isFinishing());
        // Page 1 shows bb2, page 2 bb3 and page 3 bb4.
        int[] bottoms = {R.drawable.bb2, R.drawable.bb3, R.drawable.bb4};
        for (int page = 1; page <= 3; page++) {
            tutorial.next.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(page, tutorial.mViewPager.getCurrentItem());
            assertEquals(bottoms[page - 1], shadowOf(tutorial.bottom.getDrawable()).getCreatedFromResId());
        }
        // After the loop the pager is on page 3, so a fourth click opens main.
        tutorial.next.performClick();
        assertOpensMain(tutorial);
    }

    @Test
    public void swipingPastTheLastPageOrSkipOpensMain() {
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        // Moving the pager to item 4, past page 3, which next reaches, opens main as well.
        tutorial.mViewPager.setCurrentItem(4);
        assertOpensMain(tutorial);
        tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        tutorial.skip.performClick();
        assertOpensMain(tutorial);
    }

    @Test
    public void frenchLanguageShowsFrenchLayout() {
        // The preference is stored before the build, so onCreate already chooses the French
        // layout, where skip reads "Passer".
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("Language", "french").commit();
        Tutorial tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        assertEquals("Passer", tutorial.skip.getText().toString());
    }
}
