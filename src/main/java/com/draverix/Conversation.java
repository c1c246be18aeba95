/*
 * Shows a chat with one contact, named by the static fields that the caller sets before it starts
 * the activity. onCreate loads the stored history from a local SQLite database into four parallel
 * lists and binds them to a ConversationList adapter. Sending a message appends it to the lists,
 * posts it through SendPush and stores it through SQLConversation. Incoming messages arrive as
 * DISPLAY_MESSAGE_ACTION broadcasts and are appended when the sender matches userName. The
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.draverix;

import static com.quavalin.ChildrenTracking.CommonUtilities.DISPLAY_MESSAGE_ACTION;
import static com.quavalin.ChildrenTracking.CommonUtilities.EXTRA_MESSAGE;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidzone.faisal.mobilelocationtracker.ParseConnect;

import com.quavalin.ChildrenTracking.R;
import com.quavalin.ChildrenTracking.SendPush;
import com.quavalin.ChildrenTracking.WakeLocker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.galdeno.AddInbox;
import com.galdeno.SQLConversation;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;

public class Conversation extends Activity {
	
	TextView txtName,txtStatus;
	ImageView topImg,back,send;
	EditText edtMsg;
	ListView list;

	/**
	 * The value "no" means the contact has no picture, and loadImg then skips loading.
	 */
	public static String imgUrl="";
	/**
	 * These are static, so whatever was set last before startActivity decides which contact this
	 * screen shows; id also names the history table.
	 */
	public static String status,id,userName,name,gcmID;
	
	SQLConversation addCon;
	
	private Tracker mTracker;
	/**
	 * Run straight after each open in getConversation, before the table is created.
	 */
	String ENCODING_SETTING  = "PRAGMA encoding ='windows-1256'";
	private SQLiteDatabase conversationDB;
	
	/**
	 * Parallel lists with one entry per message, where index i in each list describes message i; a
	 * received row has isLeft "yes" and an empty rightImg, and a sent row has isLeft "no" and an
	 * empty leftImg.
	 */
	ArrayList<String>leftImg=new ArrayList<String>();
	ArrayList<String>rightImg=new ArrayList<String>();
	ArrayList<String>msg=new ArrayList<String>();
	ArrayList<String>isLeft=new ArrayList<String>();
	
	// shows the picture at url in img, fetched off the UI thread; "no" leaves img as it is
	void loadImg(final ImageView img,final String url){
		if(url==null||url.equals("no"))
			return;
		new Thread(){
			@Override
			public void run(){
				try{
					final Bitmap bmp=BitmapFactory.decodeStream(new URL(url).openStream());
					// The bitmap is decoded on the worker thread, but the view may only be changed
					// on the UI thread, so the update is posted to it.
					img.post(new Runnable(){
						@Override
						public void run(){
							img.setImageBitmap(bmp);
						}
					});
				}catch(IOException e){
				}
			}
		}.start();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_conversation);
		// The cast requires the application object to be a ParseConnect.
		ParseConnect application = (ParseConnect) getApplication();
		  mTracker = application.getDefaultTracker();
		
		addCon=new SQLConversation(this);
		
		topImg=(ImageView)findViewById(R.id.imgLeft);
		loadImg(topImg,imgUrl);
		back=(ImageView)findViewById(R.id.imgBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Conversation.this.finish();
				
			}
		});
		txtName=(TextView)findViewById(R.id.t);
		txtName.setText(userName);
		txtStatus=(TextView)findViewById(R.id.txtStatus);
		txtStatus.setText(status);
		
		list=(ListView)findViewById(R.id.listView2);
		
		edtMsg=(EditText)findViewById(R.id.edtMsg);
		send=(ImageView)findViewById(R.id.btnSend);
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Empty text sends, shows and stores nothing.
				if(!edtMsg.getText().toString().equals("")){
				
				AddInbox db=null;

				// A NullPointerException from AddInbox is swallowed, so the message is still sent.
				try{
				db=new AddInbox(Conversation.this);
				db.addUser(id,"0");
				}catch (NullPointerException ex){}

				// Defaults if unset: regId "", phone "00", name "null" and picture "no".
				SharedPreferences mSharedPreference=PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		        String regId=mSharedPreference.getString("gcmID", "");
				String userName1=mSharedPreference.getString("Phone", "00");
		        String name1=mSharedPreference.getString("name", "null");
				String myIMG=mSharedPreference.getString("PicUrl", "no");

				SendPush push=new SendPush(Conversation.this);
				// The recipient's gcmID comes first and the sender's own regId comes last, with
				// "MSG" as the className.
				push.sendPush(gcmID,edtMsg.getText().toString(),userName1,"MSG",myIMG,name1,regId);

				// Sent messages go on the right: empty left image, isLeft "no", and our own
				// picture on the right, which keeps the four lists the same length.
				leftImg.add("");
				msg.add(edtMsg.getText().toString());
				isLeft.add("no");
				rightImg.add(myIMG);
				
				// A new adapter is built over the same lists, and position msg.size() (one past
				// the last index) is selected to bring the newest row into view.
				ConversationList msgLst=new ConversationList(Conversation.this, leftImg, rightImg, msg, isLeft);
				list.setAdapter(msgLst);
				list.setSelection(msg.size());
				
				// Stored with isLeft "no" under this contact's id; the text is read again here, so
				// it must not be cleared before this point.
				addCon.addConversation(edtMsg.getText().toString(), myIMG, "no", id);

					try{
				// A null userName throws here; the exception is caught, and then no event is sent.
				if(!userName.equals("Online Support"))
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Message Sent To Admin").setAction(""+edtMsg.getText()).build());
				else
					mTracker.send(new HitBuilders.EventBuilder().setCategory("Message Sent").setAction("").build());

 					}catch (NullPointerException ex){

	}
				// Cleared last, because every step above reads the field.
				edtMsg.setText("");
				}
			}
		});
		
        // Registered before the history loads; the matching unregister is in onDestroy.
        registerReceiver(mHandleMessageReceiver,new IntentFilter(DISPLAY_MESSAGE_ACTION));
		
		getConversation(id);
        

		
	}
	 // Shows an incoming message when it comes from the user of this conversation
	 private final BroadcastReceiver mHandleMessageReceiver=new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// The keys match those that CommonUtilities.displayMessage puts in the broadcast.
				String newMessage=intent.getExtras().getString(EXTRA_MESSAGE);
				String userName1=intent.getExtras().getString("userName");
				
				if(userName1.equals(Conversation.userName)){
					
					// The wake lock is held only while the new row is added and shown.
					WakeLocker.acquire(getApplicationContext());
					
					// Received messages go on the left, with the contact's picture.
					leftImg.add(imgUrl);
					msg.add(newMessage);
					isLeft.add("yes");
					rightImg.add("");
					
					ConversationList msgLst=new ConversationList(Conversation.this, leftImg, rightImg, msg, isLeft);
					list.setAdapter(msgLst);
					list.setSelection(msg.size());
					
					WakeLocker.release();
					}
				}

	 };
	/**
	 * Clears the lists and rebuilds them from the table for tableName, then closes the database.
	 */
	void getConversation(String tableName){
		leftImg.clear();
		rightImg.clear();
		msg.clear();
		isLeft.clear();
		
		
		String currentDBPath="\\database\\ConversationDB.db";
		try{
			// If the table already exists, CREATE throws; the exception is ignored and the
			// existing rows are kept.
			conversationDB=openOrCreateDatabase(currentDBPath, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			conversationDB.execSQL(ENCODING_SETTING);
			conversationDB.execSQL("Create Table "+tableIdentifier(tableName)+"(msg text,imgUrl text,isLeft text)");
			}catch (Exception exx){
			
			}
		Cursor c = null;
		try{
			// Columns are read by index (0 msg, 1 imgUrl, 2 isLeft), which relies on the order in
			// the CREATE statement.
			c=conversationDB.rawQuery("SELECT * FROM "+tableIdentifier(tableName), null);
			}
		catch(SQLException sqle){
		}
		// For an empty table, moveToFirst is false, the lists stay empty and no adapter is set.
		if((c!=null)&&(c.moveToFirst()))
		{	
		if(c.getCount()>0){
				while(!c.isAfterLast())
					  {
					String msg1= null;
					try {
						// Stored text is URL-decoded, so "a+b%21" becomes "a b!"; if decoding
						// fails, null is still added so the lists stay aligned.
						msg1 = URLDecoder.decode(c.getString(0), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				
					msg.add(msg1);
						
					// Only the exact value "yes" puts a row on the left; anything else counts as
					// sent.
					if(c.getString(2).equals("yes")){
						leftImg.add(c.getString(1));
						isLeft.add("yes");
						rightImg.add("");
					}else{
						leftImg.add("");
						isLeft.add("no");
						rightImg.add(c.getString(1));
					}
					
					c.moveToNext();
					  }
					ConversationList msgLst=new ConversationList(Conversation.this, leftImg, rightImg, msg, isLeft);
					list.setAdapter(msgLst);
					list.setSelection(c.getCount());
					
				
					  }
				}
		if(c!=null)
			c.close();
		// Closed on every call and reopened on the next one.
		conversationDB.close();
	}
	/**
	 * Adds the prefix "Table", doubles any quote and wraps the result in quotes: id 42 gives
	 * "Table42", a"b gives "Tablea""b", and a null id gives "Tablenull".
	 */
	private static String tableIdentifier(String tableName){
		return "\"Table"+String.valueOf(tableName).replace("\"", "\"\"")+"\"";
	}
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        switch (item.getItemId()) {
	        case android.R.id.home:
	            this.finish();
	            break;
	        }
	        // Returns true for every item, handled or not.
	        return true;
	    }
	@Override
	protected void onResume() {
		super.onResume();
		mTracker.setScreenName("Conversation");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	@Override
	protected void onDestroy() {
		// Unregisters the receiver registered in onCreate, so broadcasts no longer reach a
		// destroyed activity.
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}
}
