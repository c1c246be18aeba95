package androidzone.faisal.mobilelocationtracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. It holds the one analytics Tracker that every screen reports to.
 */
public class ParseConnect extends Application {
    private Tracker mTracker;

    /**
     * Gets the default Tracker for this application, made on first use.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker("YOUR_ANALYTICS_TRACKING_ID");
        }
        return mTracker;
    }
}
