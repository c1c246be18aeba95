/*
 * Drives the launch from start(): show() builds each screen through its lifecycle and returns it,
 * and start() keeps the result in last, so a later permission request is answered on the activity
 * that made it. texts() walks each window's view tree to build the printed summary. The language
 * dialog is answered before the queue of started intents is drained, because that answer is what
 * moves the start on.
 */
package main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (README): with the stub back end running, it opens the
 * manifest's launcher activity as the launcher would, answers the first start's language dialog
 * with English, and prints each screen it passes through and what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void start() throws Exception {
        // The server must exist before the launch, because its constructor points Url at the local
        // back end that the screens call.
        StubServer server = new StubServer();
        System.out.println("stub back end: " + Url.get_inbox.replace("get_inbox.php", ""));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher query is limited to this package, and its first match becomes the explicit
        // component that show needs; an empty result throws here.
        launch.setClassName(app, app.getPackageManager().queryIntentActivities(launch, 0).get(0).activityInfo.name);
        Activity last = show(launch);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
            ((RadioButton) dialog.findViewById(R.id.rdEng)).setChecked(true);
            dialog.findViewById(R.id.btnOK).performClick();
        }
        // Each of the three rounds drains the queued starts, sleeps 700 ms of real time so that
        // requests to the server can finish, then runs the main looper one simulated second ahead
        // for delayed posts.
        for (int round = 0; round < 3; round++) {
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    // the system's permission dialog: the user allows
                    String[] asked = shadowOf(last).getLastRequestedPermission().requestedPermissions;
                    System.out.println("  asks for: " + String.join(", ", asked) + " (allowed)");
                    // Granting on the application makes later permission checks pass, and new
                    // int[asked.length] is all zeros, which is PERMISSION_GRANTED for every name.
                    shadowOf(app).grantPermissions(asked);
                    last.onRequestPermissionsResult(shadowOf(last).getLastRequestedPermission().requestCode, asked, new int[asked.length]);
                } else {
                    last = show(next);
                }
            }
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        server.backEnd.stop();
    }

    Activity show(Intent intent) throws Exception {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Idling runs work posted during setup before the screen is printed.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + screen.getName()
                + (activity.getActionBar() != null && activity.getActionBar().isShowing() ? " [" + activity.getActionBar().getTitle() + "]" : ""));
        System.out.println("  shows: " + texts(activity.getWindow().getDecorView()));
        return activity;
    }

    static String texts(View view) {
        // A visible TextView gives its quoted text, or its hint in angle brackets when the text is
        // empty: an empty field with hint Phone gives <Phone>. A hidden TextView gives nothing,
        // and a ViewGroup gives its children's results in order.
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            return text.length() > 0 ? "\"" + text + "\" " : hint != null ? "<" + hint + "> " : "";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
