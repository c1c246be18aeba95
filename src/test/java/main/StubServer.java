package main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.StubBackEnd;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * Test helper: starts the stub back end on a free loopback port, with its logs in a new folder,
 * and points Url at it; runs the main looper while the app's requests are under way.
 */
public final class StubServer {
    public final StubBackEnd backEnd;
    public final Path mailLog, pushLog;

    public StubServer() throws Exception {
        Path dir = Files.createTempDirectory("backend");
        mailLog = dir.resolve("mail.log");
        pushLog = dir.resolve("push.log");
        backEnd = new StubBackEnd(Paths.get("stubs/users.csv"), mailLog, pushLog);
        String base = "http://127.0.0.1:" + backEnd.start(0) + "/android_mobiletracking3/";
        Url.get_inbox = base + "get_inbox.php";
        Url.sendMailUrl = base + "send_mail.php";
        Url.shareUrl = base + "update_share.php";
        Url.trackDeviceUrl = base + "track_device.php";
        Url.sendPush = base + "gcm_server_php/devicetodevice.php";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    /** The log's text, "" while nothing is logged. */
    public static String read(Path log) throws Exception {
        return Files.exists(log) ? new String(Files.readAllBytes(log), "UTF-8") : "";
    }
}
