/*
 * Drives SplashScreen into each of its exits under Robolectric and checks which screen it starts
 * next, read from the application's shadow queue of started intents. assertOpened takes one intent
 * off that queue, so every check consumes what it checks, and the next call sees the following
 * start. The main looper is idled wherever the screen posts its work, so that the starts are
 * queued before they are read.
 */
package main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.RadioButton;
import android.widget.TextView;

import com.draverix.Conversation;
import com.quavalin.ChildrenTracking.R;

import org.robolectric.RuntimeEnvironment;

import info.androidhive.slidingmenu.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedLanguageGoesThroughCheckPermissionToMain() {
        // With a language already stored, the splash skips the language dialog; commit writes
        // synchronously, so the value is in place before onCreate reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Language", "english").commit();
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        StubServer.idle();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CheckPermission.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());

        CheckPermission check = Robolectric.buildActivity(CheckPermission.class, next).setup().get();
        assertEquals(CheckPermission.PERMISSIONS[0], shadowOf(check).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric records the permission request as a started intent with this action; taking
        // it off the queue leaves MainActivity as the next start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Request code 1 with result -1 (denied) still opens MainActivity, so a refusal does not
        // block the app.
        check.onRequestPermissionsResult(1, CheckPermission.PERMISSIONS, new int[] {-1});
        assertOpened(MainActivity.class);
        assertTrue(check.isFinishing());

        shadowOf(app).grantPermissions(CheckPermission.PERMISSIONS);
        // Once the permissions are granted, a new CheckPermission goes straight to MainActivity
        // with no request queued first.
        Robolectric.buildActivity(CheckPermission.class).setup();
        assertOpened(MainActivity.class);
    }

    void assertOpened(Class<?> screen) {
        // This throws a NullPointerException rather than failing an assertion when nothing was
        // started.
        assertEquals(screen.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartAsksLanguageThenPostsSupportNotification() throws Exception {
        // With no language stored, setup shows the language dialog.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RadioButton) dialog.findViewById(R.id.rdFrench)).setChecked(true);
        dialog.findViewById(R.id.btnOK).performClick();
        assertEquals("french", PreferenceManager.getDefaultSharedPreferences(app).getString("Language", ""));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's French title follows from the language chosen just before.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Cliquez pour le support en ligne", shadowOf(notification).getContentTitle().toString());
        assertOpened(MainActivity.class);
        assertTrue(splash.isFinishing());
        // mainFun's wait ends without failing and goes on
        StubServer.await(() -> shadowOf(app).peekNextStartedActivity() != null);

        // The saved intent of the notification's PendingIntent opens Conversation, whose title the
        // test expects in English.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        Conversation conversation = Robolectric.buildActivity(Conversation.class, open).setup().get();
        assertEquals("Online Support", ((TextView) conversation.findViewById(R.id.t)).getText().toString());
    }

    @Test
    public void versionCheckGoesOnOrAsksForUpdate() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the test feeds version responses itself through
        // processJsonResponseFinish.
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // A response of "2" shows the update dialog and starts nothing; its negative button goes
        // on to CheckPermission, and "1" or null go there at once.
        splash.processJsonResponseFinish("2");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("New Updates", shadowOf(dialog).getTitle().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        StubServer.idle();
        assertOpened(CheckPermission.class);
        splash.processJsonResponseFinish("1");
        assertOpened(CheckPermission.class);
        splash.processJsonResponseFinish(null);
        assertOpened(CheckPermission.class);
    }

    @Test
    public void noNetworkShowsErrorWhoseOkFinishes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Network Error!", shadowOf(dialog).getTitle().toString());
        // The Network Error dialog's positive button finishes the splash once the looper has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.idle();
        assertTrue(splash.isFinishing());
    }
}
