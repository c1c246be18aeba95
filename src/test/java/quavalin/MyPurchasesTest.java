/*
 * Checks that the full version is only unlocked by a reported purchase, and only once the success
 * dialog is confirmed, after which MainActivity opens.
 */
package quavalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import info.androidhive.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MyPurchasesTest {

    @Test
    public void nothingIsBoughtUntilAPurchaseIsReported() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MyPurchases premium = Robolectric.buildActivity(MyPurchases.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The default passed here is "", so "no" is written by the activity during setup.
        assertEquals("no", prefs.getString("FullVersion", ""));
        // A click on purchase alone changes nothing and starts no screen.
        premium.purchase.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no", prefs.getString("FullVersion", ""));
        assertNull(shadowOf(premium).getNextStartedActivity());

        // Reporting Keys.fullPurchase, with null details, shows the dialog; "yes" is stored only
        // after its neutral button is clicked.
        premium.onProductPurchased(Keys.fullPurchase, null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchased Successfully", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("yes", prefs.getString("FullVersion", ""));
        assertEquals(MainActivity.class.getName(), shadowOf(premium).getNextStartedActivity().getComponent().getClassName());
    }
}
