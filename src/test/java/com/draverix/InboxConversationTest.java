/*
 * Robolectric tests of the inbox and conversation flow against the stub back end. They cover the
 * inbox list built from stored users and the back end's reply, its error toasts, the retry after
 * an IOError reply, sending and receiving chat messages, and likes storage. Each test starts a
 * fresh StubServer and stops it afterwards. The own Phone preference set in start is what outgoing
 * messages carry as their sender.
 */
package com.draverix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdeno.AddInbox;
import com.galdeno.AddLikes;
import com.quavalin.ChildrenTracking.R;

import info.androidhive.slidingmenu.InboxOutbox;
import info.androidhive.slidingmenu.MainActivity;
import info.androidhive.slidingmenu.TrackDeviceFragment;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;

import main.StubServer;
import main.Url;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InboxConversationTest {
    Application app = RuntimeEnvironment.getApplication();
    StubServer server;

    @Before
    public void start() throws Exception {
        // This Phone value reappears as userName in the push log checked by
        // sendPushesStoresAndShowsHistoryAgain.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Language", "english").putString("Phone", "+6281234567099").commit();
        server = new StubServer();
    }

    @After
    public void stop() {
        server.backEnd.stop();
    }

    InboxOutbox openInbox(MainActivity main) {
        // Position 2 is the Inbox row in MainActivity.displayView; the fragment is read back from
        // frame_container after StubServer.idle.
        MainActivity.mDrawerList.performItemClick(null, 2, 2);
        StubServer.idle();
        return (InboxOutbox) main.getFragmentManager().findFragmentById(R.id.frame_container);
    }

    ActivityController<Conversation> openConversation(String id, String userName) {
        // Conversation reads its partner from these statics, so they are set before the activity
        // is built.
        Conversation.id = id;
        Conversation.userName = userName;
        Conversation.gcmID = "gcm-device-" + id;
        Conversation.imgUrl = "no";
        return Robolectric.buildActivity(Conversation.class).setup();
    }

    @Test
    public void inboxListsBackEndUsersAndOpensTheirConversation() throws Exception {
        // With two stored users, ids 2 and 0, the back end's reply gives the row for 2 an outgoing
        // icon and a red dot. The row for 0 gets the Online Support name, an incoming icon and a
        // hidden profile button.
        new AddInbox(app).addUser("2", "0");
        new AddInbox(app).addUser("0", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = (ListView) openInbox(main).getView().findViewById(R.id.listView);
        StubServer.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        View device = list.getAdapter().getView(0, null, list);
        assertEquals("+6281234567002", ((TextView) device.findViewById(R.id.dName)).getText().toString());
        assertEquals(R.drawable.out, shadowOf(((ImageView) device.findViewById(R.id.imgType)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.reddot, shadowOf(((ImageView) device.findViewById(R.id.imgStatus)).getDrawable()).getCreatedFromResId());
        View support = list.getAdapter().getView(1, null, list);
        assertEquals("Online Support", ((TextView) support.findViewById(R.id.dName)).getText().toString());
        assertEquals(R.drawable.in, shadowOf(((ImageView) support.findViewById(R.id.imgType)).getDrawable()).getCreatedFromResId());
        assertEquals(0f, support.findViewById(R.id.btnViewProfile).getAlpha(), 0f);

        // The edit icon opens a conversation with that user's id, name, push id and offline
        // status; the profile button swaps in tracking for the same number.
        device.findViewById(R.id.imgEdit).performClick();
        assertEquals(Conversation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("+6281234567002", Conversation.userName);
        assertEquals("2", Conversation.id);
        assertEquals("gcm-device-2", Conversation.gcmID);
        assertEquals("offline", Conversation.status);
        device.findViewById(R.id.btnViewProfile).performClick();
        StubServer.idle();
        assertTrue(main.getFragmentManager().findFragmentById(R.id.frame_container) instanceof TrackDeviceFragment);
        assertEquals("+6281234567002", TrackDeviceFragment.phone);
    }

    @Test
    public void emptyInboxAndUnreachableBackEndSayWhy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openInbox(main);
        // With no stored users the toast explains the empty inbox; once a user exists but the back
        // end is down, the failed request turns into the network error toast.
        assertEquals("No activities Yet!", ShadowToast.getTextOfLatestToast());
        new AddInbox(app).addUser("1", "0");
        server.backEnd.stop();
        openInbox(main);
        StubServer.await(() -> "Network Error! please contact us".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lastingIOErrorIsAskedOnceMoreThenShown() throws Exception {
        new AddInbox(app).addUser("1", "0");
        AtomicInteger asked = new AtomicInteger();
        HttpServer ioError = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request is counted and gets a 200 reply whose 7-byte body is IOError. The request
        // succeeds at the HTTP level, but its content is an error.
        ioError.createContext("/", ex -> {
            asked.incrementAndGet();
            ex.sendResponseHeaders(200, 7);
            ex.getResponseBody().write("IOError".getBytes());
            ex.close();
        });
        ioError.start();
        // Points the inbox request at this server instead of the stub.
        Url.get_inbox = "http://127.0.0.1:" + ioError.getAddress().getPort() + "/get_inbox.php";
        openInbox(Robolectric.buildActivity(MainActivity.class).setup().get());
        StubServer.await(() -> "Network Error! please contact us".equals(ShadowToast.getTextOfLatestToast()));
        // The pause gives any further retry time to reach the server. A count of 2 therefore means
        // one ask plus exactly one retry, with the error shown after it.
        Thread.sleep(300);
        StubServer.idle();
        ioError.stop(0);
        assertEquals(2, asked.get());
    }

    @Test
    public void sendPushesStoresAndShowsHistoryAgain() throws Exception {
        Conversation conversation = openConversation("1", "+6281234567001").get();
        // This first click has an empty message; the push log below holds a single line, so
        // nothing was sent for it.
        conversation.send.performClick();
        conversation.edtMsg.setText("hello there");
        conversation.send.performClick();
        assertEquals("", conversation.edtMsg.getText().toString());
        StubServer.await(() -> {
            try {
                return StubServer.read(server.pushLog).contains("hello");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The message is sent form-encoded, so its space becomes +, and userName is the own Phone
        // preference, not the partner.
        assertEquals("gcmID=gcm-device-1 | gcmMyID= | msg=hello+there | userName=+6281234567099 | className=MSG | imgUrl=no | name=null\n",
                StubServer.read(server.pushLog));
        Cursor inbox = app.openOrCreateDatabase("\\database\\InboxDB.db", 0, null).rawQuery("SELECT color FROM My_Inbox WHERE userName = ?", new String[] {"1"});
        assertTrue(inbox.moveToFirst());
        // Sending stores the partner id in the inbox table with color 0.
        assertEquals("0", inbox.getString(0));
        conversation.back.performClick();
        assertTrue(conversation.isFinishing());

        Conversation again = openConversation("1", "+6281234567001").get();
        assertEquals(1, again.list.getAdapter().getCount());
        // Reopening loads the stored history: one own message, marked as not on the left.
        assertEquals("hello there", again.list.getAdapter().getItem(0));
        assertEquals("no", again.isLeft.get(0));
    }

    @Test
    public void pushIsShownOnlyInItsSendersConversation() {
        ActivityController<Conversation> open = openConversation("1", "+6281234567001");
        Conversation conversation = open.get();
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        // The msg extra is URL-encoded; GcmReceiver decodes hi+there to hi there before display.
        push.putExtra("msg", "hi+there").putExtra("userName", "+6281234567001");
        app.sendBroadcast(push);
        StubServer.idle();
        assertEquals(1, conversation.list.getAdapter().getCount());
        assertEquals("hi there", conversation.list.getAdapter().getItem(0));
        assertEquals("yes", conversation.isLeft.get(0));
        // The latest wake lock is no longer held once the message has been handled.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        // A push from another number leaves this conversation unchanged.
        app.sendBroadcast(push.putExtra("userName", "+6281234567002"));
        StubServer.idle();
        assertEquals(1, conversation.list.getAdapter().getCount());

        // After destroy, the conversation takes no more pushes, even from its own partner.
        open.destroy();
        app.sendBroadcast(push.putExtra("userName", "+6281234567001"));
        StubServer.idle();
        assertEquals(1, conversation.list.getAdapter().getCount());
    }

    @Test
    public void likesRecordEachUserOnce() {
        // Adding a twice stores one row for it, so three adds of two users give two rows; the
        // newLike preference reads yes afterwards.
        new AddLikes(app).addUser("a");
        new AddLikes(app).addUser("b");
        new AddLikes(app).addUser("a");
        SQLiteDatabase likes = app.openOrCreateDatabase("\\database\\LikesDB.db", 0, null);
        assertEquals(2, likes.rawQuery("SELECT * FROM Likes", null).getCount());
        assertEquals("yes", PreferenceManager.getDefaultSharedPreferences(app).getString("newLike", ""));
    }
}
