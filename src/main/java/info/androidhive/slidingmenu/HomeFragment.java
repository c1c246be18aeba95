/*
 * Stores a phone number and its pin in a local SQLite table, then hands the number to
 * TrackDeviceFragment through its static phone field and swaps that screen into the shared frame.
 * The devices screen and the tracking screen open the same database through openPhoneDB, so that
 * helper is the one place the table is made before anyone queries it.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quavalin.ChildrenTracking.R;

/**
 * Home: a phone number and its pin. Track stores the pair among the devices and tracks it.
 */
public class HomeFragment extends Fragment {

    EditText phone, pin;

    /**
     * Opens the devices database, creating its Phone table on first use.
     */
    static SQLiteDatabase openPhoneDB(Context context) {
        // Every caller gets the same database file, with the table already present. Each caller
        // here closes the handle after use.
        SQLiteDatabase phoneDB = context.openOrCreateDatabase("\\database\\MLT1.db", SQLiteDatabase.CREATE_IF_NECESSARY, null);
        phoneDB.execSQL("Create Table If Not Exists Phone(number text PRIMARY KEY,pin text)");
        return phoneDB;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        phone = (EditText) rootView.findViewById(R.id.edtPhone);
        pin = (EditText) rootView.findViewById(R.id.edtPin);
        Button track = (Button) rootView.findViewById(R.id.btnTrackHome);
        track.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String number = phone.getText().toString();
                String devicePin = pin.getText().toString();
                // Both fields are required; an empty one keeps the user on Home with a toast, and
                // nothing is written.
                if (number.equals("") || devicePin.equals("")) {
                    Toast.makeText(getActivity(), "Please enter the phone number and its pin", Toast.LENGTH_LONG).show();
                    return;
                }
                // a number already stored gets the new pin
                ContentValues values = new ContentValues();
                values.put("number", number);
                values.put("pin", devicePin);
                SQLiteDatabase phoneDB = openPhoneDB(getActivity());
                phoneDB.insertWithOnConflict("Phone", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                phoneDB.close();

                // Set before the transaction because the new fragment reads this static when it
                // builds its view.
                TrackDeviceFragment.phone = number;
                getFragmentManager().beginTransaction()
                        .replace(R.id.frame_container, new TrackDeviceFragment()).commit();
            }
        });
        return rootView;
    }
}
