/*
 * Tracks the number held in the static phone field: it looks up that number's pin in the local
 * Phone table, posts both to the back end through PHPTrackDevice, and receives the reply itself as
 * the IPHPResponse. The request runs in the background, so the result text stays empty until
 * processJsonResponseFinish runs on the UI thread.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;
import com.php.IPHPResponse;
import com.php.PHPTrackDevice;

import main.Url;

/**
 * Tracks phone: asks the back end for its last location with its stored pin ("" when it has
 * none) and shows the reply, the location and its time or the back end's refusal.
 */
public class TrackDeviceFragment extends Fragment implements IPHPResponse {

    /**
     * Must be set before the fragment is created; HomeFragment sets it before swapping this screen
     * in.
     */
    public static String phone;
    TextView result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_track_device, container, false);
        ((TextView) rootView.findViewById(R.id.txtTrackPhone)).setText(phone);
        result = (TextView) rootView.findViewById(R.id.txtTrackResult);

        String pin = "";
        SQLiteDatabase phoneDB = HomeFragment.openPhoneDB(getActivity());
        Cursor c = phoneDB.rawQuery("SELECT pin FROM Phone WHERE number = ?", new String[] {phone});
        if (c.moveToFirst()) {
            pin = c.getString(0);
        }
        c.close();
        phoneDB.close();

        new PHPTrackDevice(getActivity()).returnPHPJson(this, phone, pin, Url.trackDeviceUrl);
        return rootView;
    }

    @Override
    public void processJsonResponseFinish(String output) {
        // Null means the post failed, because PHPPost returns null on IOException. Any other
        // reply, refusals included, is shown exactly as received.
        if (output != null) {
            result.setText(output);
        } else {
            result.setText("Network Error! please contact us");
        }
    }
}
