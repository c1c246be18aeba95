/*
 * Robolectric tests of the back-end request classes, run through PHPPost against the stub server.
 * Each test fires one request, waits until the shared response callback has run, then checks the
 * raw reply.
 */
package com.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import main.StubServer;
import main.Url;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestsTest {
    Context app = RuntimeEnvironment.getApplication();
    StubServer server;
    String reply;
    boolean answered;

    @Before
    public void start() throws Exception {
        server = new StubServer();
    }

    @After
    public void stop() {
        server.backEnd.stop();
    }

    /**
     * Stores the reply, null included, and then raises the flag that the tests wait on.
     */
    IPHPResponse response = output -> {
        reply = output;
        answered = true;
    };

    @Test
    public void inboxAnswersAskedIdsInOrderLeavingUnknownOut() throws Exception {
        // Ids 3, 9 and 0 are asked for. The reply's parallel arrays hold only 3 and 0, in the
        // order asked, so the unknown id 9 drops out without leaving a gap.
        new PHPGetInbox(app).returnPHPJson(response, "id='3' or id='9' or id='0'", Url.get_inbox);
        StubServer.await(() -> answered);
        JSONObject data = new JSONObject(reply);
        assertEquals("[\"+6281234567003\",\"Online Support\"]", data.getJSONArray("userName").toString());
        assertEquals("[\"3\",\"0\"]", data.getJSONArray("id").toString());
        assertEquals("[\"gcm-device-3\",\"gcm-support\"]", data.getJSONArray("gcmID").toString());
        assertEquals("[\"yes\",\"yes\"]", data.getJSONArray("isOnline").toString());
    }

    @Test
    public void trackRefusesUnknownPhone() throws Exception {
        new PHPTrackDevice(app).returnPHPJson(response, "+620000", "1111", Url.trackDeviceUrl);
        StubServer.await(() -> answered);
        assertEquals("Unknown phone", reply);
    }

    @Test
    public void failedRequestHandsNull() throws Exception {
        // With the server stopped, the post throws IOException and PHPPost returns null.
        // onPostExecute still calls back, so answered turns true with reply null.
        server.backEnd.stop();
        new PHPGetInbox(app).returnPHPJson(response, "id='1'", Url.get_inbox);
        StubServer.await(() -> answered);
        assertNull(reply);
    }
}
