/*
 * Lists the conversations recorded in the local My_Inbox table and fills in user details fetched
 * from the server. Each resume clears the parallel lists and calls getConversation, which reads
 * the local rows and sends an id filter through PHPGetInbox. The reply comes back in
 * processJsonResponseFinish, which parses the JSON arrays and calls addList to append them and set
 * the InboxList adapter. The lists are matched by index, so the i-th entry of each list describes
 * the same conversation.
 */
package info.androidhive.slidingmenu;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.quavalin.ChildrenTracking.R;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.draverix.InboxList;
import com.php.IPHPResponse;
import com.php.PHPGetInbox;

import java.util.ArrayList;

import main.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxOutbox extends Fragment implements IPHPResponse{
    /**
     * These parallel lists are passed together to InboxList. userName, isOnline, gcmID and id come
     * from the server, dTime and color come from the local table, and name, img and isPremium are
     * cleared but never filled in this class.
     */
    ArrayList<String> userName = new ArrayList<String>();
    ArrayList<String> name = new ArrayList<String>();
    ArrayList<String> isOnline = new ArrayList<String>();
    ArrayList<String> img = new ArrayList<String>();
    ArrayList<String> gcmID = new ArrayList<String>();
    ArrayList<String> isPremium = new ArrayList<String>();
    ArrayList<String> dTime = new ArrayList<String>();
    ArrayList<String> color = new ArrayList<String>();
    ArrayList<String> id = new ArrayList<String>();

	private SQLiteDatabase inboxDB;
	JSONArray userNameArray;
	JSONArray nameArray;
	JSONArray isOnlineArray;
	JSONArray imgArray;
	JSONArray gcmIDArray;
	JSONArray isPremiumArray;
	JSONArray idArray;
	ListView list;
	/**
	 * Set after the first IOError reply, so only one retry is made per resume.
	 */
	boolean askedAgain;
  private Tracker mTracker;
  
    public InboxOutbox() {
    }
    
    /**
	 * Clear newMSG status to no new messages to avoid blinking message icon again which
	 *  may be assumed to new messages, when it starts.
	 */
    void clearInboxStart() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("newMSG","no");
        editor.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inbox_outbox, container, false);
        
         list=(ListView)rootView.findViewById(R.id.listView);
         
 		ParseConnect application =	(ParseConnect) getActivity().getApplication();
 		mTracker = application.getDefaultTracker();

 		// Runs once each time the view is created, not on every resume.
 		clearInboxStart();
   
        return rootView;
    }
    /**
     * For local rows whose first columns are u1 and u2, filter becomes id='u1' or id='u2', and
     * their dTime and color values are collected in the same order.
     */
    void getConversation(){
    	String filter="";
    	String currentDBPath= "\\database\\InboxDB.db";

		try {
			inboxDB=getActivity().openOrCreateDatabase(currentDBPath, SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        // Throws when the table already exists; the empty catch then lets the existing table
	        // be queried.
	        inboxDB.execSQL("Create Table My_Inbox(userName text,dTime text,color text)");

		} catch (Exception e) {
		}
		// Get results
		Cursor c = inboxDB.rawQuery("SELECT * FROM My_Inbox", null);
		
		if (c .moveToFirst() && c.getCount()>0) {
			// Loop through all Results
			filter="id='"+c.getString(0)+"'";
			
				while (!c.isAfterLast()) {
					dTime.add(c.getString(1));
					color.add(c.getString(2));
					c.moveToNext();
					// Checked after moving, so the last row adds no trailing or clause.
					if (!c.isAfterLast())
					filter+=" or id='"+c.getString(0)+"'";
				}
	}
		c.close();
		inboxDB.close();
		// An empty filter means the table had no rows, so no request is sent.
		if (!filter.equals("")){
			PHPGetInbox inbox = new PHPGetInbox(getActivity());
			inbox.returnPHPJson(this, filter, Url.get_inbox);
		}else{
		Toast.makeText(getActivity(),"No activities Yet!",Toast.LENGTH_LONG).show();
		}
    }
    /**
     * Entries are appended, so onResume must clear the lists first or a second reply would
     * duplicate rows. A JSONException at index i shows a toast and skips the rest of that index's
     * fields.
     */
    void addList(){
    	if(userNameArray!=null){
    	for (int i=0;i<userNameArray.length();i++){
    		try {
    			userName.add(userNameArray.get(i).toString());
        		isOnline.add(isOnlineArray.get(i).toString());
        		gcmID.add(gcmIDArray.get(i).toString());
        		id.add(idArray.get(i).toString());

  			} catch (JSONException e) {
  				Toast.makeText(getActivity(),e.toString()+"\nline:74,inbox outbox",Toast.LENGTH_LONG).show();

  	    	}
    	}
    	
    	// Reached with zero entries when the server returns empty arrays.
    	if(userName.size()==0){
			Toast.makeText(getActivity(),"No activities Yet!",Toast.LENGTH_LONG).show();			
		}else{
		    	InboxList adapter = new 
		    	InboxList(getActivity(), userName, name,
                        img, isOnline,gcmID,isPremium,dTime,color,id);
		    	list.setAdapter(adapter);

		}
    	}else{
			Toast.makeText(getActivity(),"No activities Yet!",Toast.LENGTH_LONG).show();
    	}
    }
		
@Override
public void processJsonResponseFinish(String output) {
		if (output!=null){
			// The first "IOError" clears dTime and color and re-runs getConversation, which sends the
			// request again; the next one is shown as a network error.
			if(output.equals("IOError")){
				if(!askedAgain){
					askedAgain=true;
					dTime.clear();
					color.clear();
					getConversation();
				}else
					Toast.makeText(getActivity(),	"Network Error! please contact us"	,Toast.LENGTH_LONG).show();
	    	}else{
				JSONObject data;
					try {
						// A malformed reply or a missing key throws JSONException, which is shown
						// as a network error.
						data = new JSONObject(output);
						
						userNameArray= data.getJSONArray("userName");
						isOnlineArray= data.getJSONArray("isOnline");

						gcmIDArray= data.getJSONArray("gcmID");
						idArray= data.getJSONArray("id");
						addList();

					} catch (JSONException e) {
						Toast.makeText(getActivity(),	"Network Error! please contact us"	,Toast.LENGTH_LONG).show();
					}
				 

		    	}
			
		}else {
				Toast.makeText(getActivity(),	"Network Error! please contact us"	,Toast.LENGTH_LONG).show();


		}
		}

@Override
public void onResume() {
    super.onResume();
    userName.clear();
    name.clear();
    isOnline.clear();
    img.clear();
    gcmID.clear();
    isPremium.clear();
    dTime.clear();
    color.clear();
    id.clear();
    // Reset so that each resume allows one retry after an IOError.
    askedAgain=false;
    // Each resume fetches the inbox again rather than reusing the previous reply.
    getConversation();  
    mTracker.setScreenName("InboxOutbox");
    mTracker.send(new HitBuilders.ScreenViewBuilder().build());    
    
  
}
@Override
public void onPause() {
    super.onPause();

   
}
}
