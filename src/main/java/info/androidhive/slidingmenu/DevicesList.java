/*
 * Turns a list of stored phone numbers into rows, each with a track button and a remove icon.
 * Tracking sets the static TrackDeviceFragment.phone and swaps that fragment into the frame
 * container. Removal deletes the number from the Phone table of the local database, rebuilds the
 * shared list from the rows that remain, and installs a fresh adapter on the static
 * SwitchDeviceFragment.list.
 */
package info.androidhive.slidingmenu;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import java.util.ArrayList;

public class DevicesList extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * This is the same list object the caller passed in. deleteDevices clears and refills it, so
     * the caller sees those changes.
     */
    private final ArrayList<String> devicePhone;
    private SQLiteDatabase phoneDB;

    public DevicesList(Activity context,
    		  ArrayList<String> devicePhone
           ) {
        super(context, R.layout.devices_list, devicePhone);
        this.context = context;
        this.devicePhone = devicePhone;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView;
        
        // Any stored value other than indonesian, english or arabic, including the empty default,
        // selects the French row layout.
        String language = PreferenceManager.getDefaultSharedPreferences(context).getString("Language", "");

        
        if (language.equals("indonesian")){
        	 rowView= inflater.inflate(R.layout.indo_devices_list, null, true);
    		 }else if (language.equals("english")){
    		 rowView= inflater.inflate(R.layout.devices_list, null, true);
    		 }else if (language.equals("arabic")){
    		 rowView= inflater.inflate(R.layout.arabic_devices_list, null, true);
    		 }else {
    		 rowView= inflater.inflate(R.layout.french_devices_list, null, true);
    		 }
    		
         TextView txtPhone = (TextView) rowView.findViewById(R.id.tvPhone);
         TableRow row=(TableRow)rowView.findViewById(R.id.row);
         
                  // Rows are striped only when there are at least two. Even positions get the
                  // first colour and odd positions the second, while a single row keeps the
                  // layout's own background.
                  if (devicePhone.size()>1) {
     		  if (position % 2 == 0) {
     		    row.setBackgroundColor(Color.parseColor("#894A5B"));
     		  } else {
     			  row.setBackgroundColor(Color.parseColor("#784355"));
     		  }
     	  }
		Button track=(Button) rowView.findViewById(R.id.btnTrack);
         track.setOnClickListener(new View.OnClickListener() {
			
		@Override
			public void onClick(View v) {
				
				
				// The number is passed through a static field rather than fragment arguments, and
				// it is set before the transaction is committed.
				TrackDeviceFragment.phone= devicePhone.get(position);
				Fragment fragment = new TrackDeviceFragment();
				 FragmentManager fragmentManager = context.getFragmentManager();
					fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();
			}
		});
         
         ImageView remove=(ImageView)rowView.findViewById(R.id.imgRemove);
         remove.setOnClickListener(new View.OnClickListener() {
  			
     		@Override
    			public void onClick(View v) {
     			Vibrator v2=(Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                 v2.vibrate(100); // 0.1 second.
  				
     			deleteDevices(position);
    			}
    		});
         txtPhone.setText(devicePhone.get(position));
        

        return rowView;
    }

    /**
     * For example, with [A, B, C] and pos 1, B's row is deleted and the list is reloaded from the
     * table as the remaining numbers in query order, such as [A, C].
     */
    void deleteDevices(int pos){

    	String currentDBPath= "\\database\\MLT1.db";
		// Create empty databases if there is no database in DIR
		try {
			// When the table already exists, the create statement throws, and the empty catch lets
			// the method go on with the existing table and the open database.
			phoneDB=context.openOrCreateDatabase(currentDBPath, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			phoneDB.execSQL("Create Table Phone(number text PRIMARY KEY,pin text)");
		

		} catch (Exception e) {
		}

	    phoneDB.delete("Phone", "number = ?", new String[] {devicePhone.get(pos)});
		devicePhone.clear();
		Cursor c = phoneDB.rawQuery("SELECT * FROM Phone", null);	
		// Only column 0, the number, is read back; pins are not loaded into the list.
		if (c .moveToFirst() && c.getCount()>0) {
			// Loop through all Results
			devicePhone.clear();
				while (!c.isAfterLast()) {
					devicePhone.add(c.getString(0));
					c.moveToNext();
				}
	}
		c.close();
		phoneDB.close();
		DevicesList lst= new DevicesList(context,devicePhone);
		SwitchDeviceFragment.list.setAdapter(lst);
		// With no numbers left, the list view is hidden instead of showing an empty adapter.
		if(devicePhone.size()==0){
			SwitchDeviceFragment.list.setVisibility(View.GONE);
		}
    }




}
