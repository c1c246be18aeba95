/*
 * Adapter for the contact list, reading parallel lists at each row's position, with userName
 * backing the row count. Each row shows the contact, the time, an online dot and a direction icon.
 * The message button copies the row's values into Conversation's static fields and starts that
 * activity. The profile button puts a TrackDeviceFragment into frame_container. dTime and color
 * may be shorter than userName, because reads from them are guarded; the other lists must cover
 * every position.
 */
package com.draverix;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import info.androidhive.slidingmenu.TrackDeviceFragment;

import java.util.ArrayList;

public class InboxList extends ArrayAdapter<String> {
	private final Activity context;
	
	private final ArrayList<String> userName;
	private final ArrayList<String> name;
	private final ArrayList<String> img;
	private final ArrayList<String> isOnline;
	private final ArrayList<String> gcmID;
	private final ArrayList<String> isPremium;
	private final ArrayList<String> dTime;
	private final ArrayList<String> color;
	private final ArrayList<String> id;
	
	public InboxList(Activity context,ArrayList<String>userName,ArrayList<String> name, ArrayList<String> img, ArrayList<String> isOnline,ArrayList<String> gcmID,ArrayList<String> isPremium,ArrayList<String>dTime,ArrayList<String>color,ArrayList<String> id) {
		super(context, R.layout.inbox_list, userName);
		this.context = context;
		this.userName=userName;
		this.name=name;
		this.img=img;
		this.isOnline=isOnline;
		this.gcmID=gcmID;
		this.isPremium=isPremium;
		this.dTime=dTime;
		this.color=color;
		this.id=id;
		
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		
		 SharedPreferences mSharedPreference1=PreferenceManager.getDefaultSharedPreferences(context);
	        String strTrial=mSharedPreference1.getString("isTrial", "");
			
			View rowView = inflater.inflate(R.layout.inbox_list, null, true);
			
			TextView txtName = (TextView) rowView.findViewById(R.id.dName);
			TextView time=(TextView)rowView.findViewById(R.id.txtDTime);
			
			
			
		
		  
			// A missing time leaves the text as it is in the layout.
			try{
				time.setText(dTime.get(position));
			}catch (IndexOutOfBoundsException ex){}
			
			ImageView img = (ImageView) rowView.findViewById(R.id.img);
			ImageView imgStatus = (ImageView) rowView.findViewById(R.id.imgStatus);
			// Only "yes" shows green; any other value shows red.
			if(isOnline.get(position).equals("yes"))
				imgStatus.setImageResource(R.drawable.greendot);
				else
					imgStatus.setImageResource(R.drawable.reddot);
	
			
			ImageView btnMsg=(ImageView)rowView.findViewById(R.id.imgEdit);
			ImageView type=(ImageView)rowView.findViewById(R.id.imgType);
			
			try{
			// "0" shows the outgoing icon; any other value, or a missing entry, shows the incoming
			// icon.
			if(color.get(position).equals("0")){
				type.setImageResource(R.drawable.out);
			}else{
				type.setImageResource(R.drawable.in);
			}
			}catch (IndexOutOfBoundsException ex){
				type.setImageResource(R.drawable.in);
			}
			btnMsg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Vibrator v1 = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
					v1.vibrate(100);
					// These must be set before startActivity, because Conversation reads them in
					// onCreate; the row's id becomes its history table name.
					Conversation.gcmID=gcmID.get(position); 
					Conversation.name="Phone: "+userName.get(position);
					Conversation.userName=userName.get(position);
					Conversation.id=id.get(position);
					
					if(isOnline.get(position).equals("yes")){ 
					Conversation.status="online";
					}else
						Conversation.status="offline";
					
					// "no" makes Conversation skip loading a header picture.
					Conversation.imgUrl="no";
					
					Intent i=new Intent(context,Conversation.class);
					context.startActivity(i);
					
				}
			});
			txtName.setText(userName.get(position));
			img.setImageResource(R.drawable.mappin);
			
			Button profile=(Button)rowView.findViewById(R.id.btnViewProfile);
			profile.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// The static phone is set before the fragment is created, so the fragment can
					// read it.
					TrackDeviceFragment.phone=userName.get(position);
					Fragment fragment = new TrackDeviceFragment();
					
					
					FragmentManager fragmentManager = context.getFragmentManager();
					// The fragment is replaced without being added to the back stack.
					fragmentManager.beginTransaction()
					  .replace(R.id.frame_container, fragment).commit();
						
					
				}
			});
			
		// The "Online Support" row gets a blank label and an invisible profile button.
		if(txtName.getText().toString().equals("Online Support")){
			TextView tv=(TextView)rowView.findViewById(R.id.textView9);
			tv.setText("");
			profile.setAlpha(0);
		}
			
		return rowView;
	}
}
