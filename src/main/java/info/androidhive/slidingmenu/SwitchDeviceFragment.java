/*
 * Reads every stored number from the Phone table through HomeFragment.openPhoneDB and gives them
 * to a DevicesList adapter. The list view is kept in a static field, reachable outside the
 * fragment, and starts hidden when no number is stored.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quavalin.ChildrenTracking.R;

import java.util.ArrayList;

/**
 * Devices: every stored phone number, each with track and remove. The list hides when empty.
 */
public class SwitchDeviceFragment extends Fragment {

    public static ListView list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_switch_device, container, false);
        list = (ListView) rootView.findViewById(R.id.devicesList);

        ArrayList<String> devicePhone = new ArrayList<String>();
        SQLiteDatabase phoneDB = HomeFragment.openPhoneDB(getActivity());
        Cursor c = phoneDB.rawQuery("SELECT number FROM Phone", null);
        while (c.moveToNext()) {
            devicePhone.add(c.getString(0));
        }
        c.close();
        phoneDB.close();

        list.setAdapter(new DevicesList(getActivity(), devicePhone));
        // An empty table still gets its adapter; only the view is hidden.
        if (devicePhone.size() == 0) {
            list.setVisibility(View.GONE);
        }
        return rootView;
    }
}
