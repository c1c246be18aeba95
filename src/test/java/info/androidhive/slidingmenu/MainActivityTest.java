/*
 * Robolectric tests of MainActivity's drawer screens against the stub back end. They cover
 * navigation and titles, the share toggle, storing and tracking devices, the devices list, the pin
 * dialog and feedback mail. Each test starts a fresh StubServer and a MainActivity; helpers choose
 * a drawer row, fill in and submit Home, and wait for the asynchronous tracking reply.
 */
package info.androidhive.slidingmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import java.time.Duration;

import main.StubServer;
import main.Tutorial;
import quavalin.MyPurchases;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    StubServer server;
    MainActivity main;

    @Before
    public void start() throws Exception {
        prefs.edit().putString("Language", "english").commit();
        server = new StubServer();
        // Built here, so displayView(0) has already put Home in the frame.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StubServer.idle();
    }

    @After
    public void stop() {
        server.backEnd.stop();
    }

    Fragment choose(int position) {
        // Goes through the list's click listener, so the same displayView path as a user tap runs.
        MainActivity.mDrawerList.performItemClick(null, position, position);
        StubServer.idle();
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    void track(String phone, String pin) {
        HomeFragment home = (HomeFragment) choose(0);
        home.phone.setText(phone);
        home.pin.setText(pin);
        // Submits Home, which stores the pair and swaps in TrackDeviceFragment for the number.
        home.getView().findViewById(R.id.btnTrackHome).performClick();
        StubServer.idle();
    }

    String trackReply() throws Exception {
        TextView result = (TextView) shown().getView().findViewById(R.id.txtTrackResult);
        // The tracking reply arrives in the background, so this waits until the result text is
        // non-empty. It expects the tracking screen to be the one shown.
        StubServer.await(() -> result.getText().length() > 0);
        return result.getText().toString();
    }

    /** Runs the drawer's slide to its end; Robolectric does not draw, which would drive it. */
    static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms advance one second of looper time, over which the open or close
        // slide finishes.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void drawerItemsShowTheirScreensAndTitles() {
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Home", main.getActionBar().getTitle());
        // Row 2 shows Inbox and becomes the checked row; rows 4 and 5 start activities instead of
        // fragments.
        assertTrue(choose(2) instanceof InboxOutbox);
        assertEquals("Inbox", main.getActionBar().getTitle());
        assertEquals(2, MainActivity.mDrawerList.getCheckedItemPosition());
        assertTrue(choose(6) instanceof ContactUs);
        choose(4);
        assertEquals(MyPurchases.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        choose(5);
        assertEquals(Tutorial.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Each home-button press flips the drawer: first open, then closed.
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(MainActivity.mDrawerList));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(MainActivity.mDrawerList));
    }

    @Test
    public void shareToggleFlipsPrefAndBackEndFlag() throws Exception {
        // The own number matches the tracked one, so the sharing flag sent to the back end applies
        // to the device tracked below.
        prefs.edit().putString("Phone", "+6281234567001").commit();
        View homeRow = MainActivity.mDrawerList.getAdapter().getView(0, null, MainActivity.mDrawerList);
        assertEquals(View.GONE, homeRow.findViewById(R.id.tgLock).getVisibility());
        // Passing the Home row as the convert view checks that a reused row gets its toggle shown
        // again for row 3.
        View myPinRow = MainActivity.mDrawerList.getAdapter().getView(3, homeRow, MainActivity.mDrawerList);
        assertEquals(View.VISIBLE, myPinRow.findViewById(R.id.tgLock).getVisibility());
        // Turning sharing off stores no and tells the back end, whose tracking reply for this
        // number then refuses.
        myPinRow.findViewById(R.id.tgLock).performClick();
        assertEquals("no", prefs.getString("shareLoc", ""));
        track("+6281234567001", "1111");
        assertEquals("Location sharing is off", trackReply());

        myPinRow.findViewById(R.id.tgLock).performClick();
        assertEquals("yes", prefs.getString("shareLoc", ""));
        track("+6281234567001", "1111");
        assertEquals("Location: -6.2088,106.8456 at 2026-12-01 10:15", trackReply());
    }

    @Test
    public void homeStoresDeviceAndShowsTrackReply() throws Exception {
        // A wrong pin is refused. Tracking the same number again with the right pin replaces the
        // stored pin, leaving one row with 3333.
        track("+6281234567003", "0000");
        assertEquals("+6281234567003", TrackDeviceFragment.phone);
        assertEquals("Wrong pin", trackReply());
        track("+6281234567003", "3333");
        assertEquals("Location: -6.9175,107.6191 at 2026-11-30 18:05", trackReply());
        Cursor c = HomeFragment.openPhoneDB(main).rawQuery("SELECT pin FROM Phone", null);
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("3333", c.getString(0));

        // An empty pin keeps Home on screen with the toast and stores nothing.
        track("+6281234567002", "");
        assertTrue(shown() instanceof HomeFragment);
        assertEquals("Please enter the phone number and its pin", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void devicesListTracksAndRemoves() throws Exception {
        track("+6281234567001", "1111");
        track("+6281234567002", "2222");
        choose(1);
        ListView list = SwitchDeviceFragment.list;
        // Both tracked numbers are listed; a row's track button opens tracking for that row's
        // number.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.btnTrack).performClick();
        StubServer.idle();
        assertEquals("+6281234567002", TrackDeviceFragment.phone);
        assertEquals("Location sharing is off", trackReply());

        choose(1);
        list = SwitchDeviceFragment.list;
        // Removing rows updates the adapter at once. When the last one is gone the list hides, and
        // a fresh Devices screen stays hidden because the table is empty.
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgRemove).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("+6281234567002", list.getAdapter().getItem(0));
        list.getAdapter().getView(0, null, list).findViewById(R.id.imgRemove).performClick();
        assertEquals(View.GONE, list.getVisibility());
        choose(1);
        assertEquals(View.GONE, SwitchDeviceFragment.list.getVisibility());
    }

    @Test
    public void myPinOkReturnsHome() {
        prefs.edit().putString("Pin", "4321").commit();
        choose(3);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the Pin preference; its OK button returns to Home, checking row 0 again
        // and restoring the Home title.
        assertEquals("Your Tracking Pin is: 4321", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StubServer.idle();
        assertTrue(shown() instanceof HomeFragment);
        assertEquals(0, MainActivity.mDrawerList.getCheckedItemPosition());
        assertEquals("Home", main.getActionBar().getTitle());
    }

    @Test
    public void contactUsMailsTheMessage() throws Exception {
        ContactUs contact = (ContactUs) choose(6);
        // An empty message sends nothing and shows no toast.
        contact.send.performClick();
        assertNull(ShadowToast.getLatestToast());
        ((EditText) contact.getView().findViewById(R.id.editText)).setText("Where is my phone?");
        contact.send.performClick();
        assertEquals("Sent!", ShadowToast.getTextOfLatestToast());
        StubServer.await(() -> {
            try {
                return StubServer.read(server.mailLog).contains("Where is my phone?");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The mail log holds the subject, the sender address and the message as one line.
        assertEquals("MobileTracking Client Feedback | App@error.com | Where is my phone?\n", StubServer.read(server.mailLog));
    }
}
