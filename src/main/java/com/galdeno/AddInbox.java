/*
 * Records that a message has arrived and keeps one inbox row per sender in a local SQLite
 * database. Constructing an AddInbox sets the "newMSG" preference flag. addUser then opens the
 * database and creates its table on first use. It either inserts the sender with a timestamp and
 * color, or refreshes those two fields on that sender's existing row.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.text.DateFormat;
import java.util.Calendar;

public class AddInbox {
	
	Context context;
	SQLiteDatabase inboxDB;
	
	public static String gcm;
	
	// flags that a new message has arrived
	public AddInbox(Context c) {
		
		this.context=c;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("newMSG", "yes");
		// commit writes synchronously, so the flag is stored before the constructor returns.
		editor.commit();
		
	}
	
	// add user to inbox if not already exist, otherwise update the entry
	public void addUser(String userName,String color){
		
		String currentDBPath="\\database\\"+"InboxDB.db";

		try {

			inboxDB = context.openOrCreateDatabase(currentDBPath,
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			// Once the table exists this statement throws, and the empty catch lets later calls go
			// on to use the existing table.
			inboxDB.execSQL("Create Table " + "My_Inbox" + "(userName text,"
					+ "dTime text,"
					+ "color text)");
		}
		catch (Exception e) {

		}
		
		// check if already exist
		Boolean notExist = true;
		Cursor c1 = inboxDB.rawQuery("SELECT * FROM " + "My_Inbox",null);
		if(c1.moveToFirst()){
		    do{
		        // Column 0 is userName, so an exact, case-sensitive match stops the scan at the
		        // first row for that sender.
		        String strRecords = c1.getString(0);
		        if(userName.equals(strRecords)){
		        	
		        	notExist=false;
		        	break;
		        }
		       
		        
		    }while (c1.moveToNext());
		}
		c1.close();
		
		ContentValues values = new ContentValues();
	 	values.put("userName", userName);
	 	// Formatted in the device's default locale, and rewritten on every call so the row carries
	 	// the time of the latest message.
	 	String mydate = DateFormat.getDateTimeInstance().format(Calendar.getInstance().getTime());
	 	values.put("dTime", mydate);
		values.put("color", color);
		
	 	if(notExist){
	 		
	 		long rowInserted = inboxDB.insert("My_Inbox",null, values);
	 		if (rowInserted == -1) {
         		
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
			
			}
	 	}
	 	else{
	 		
	 		try {
		    	  
	 			String []arg ={userName};
		    	inboxDB.update("My_Inbox", values, "userName" + " LIKE ?", arg);
		    	
		    	
		      }catch(SQLException e){
		      }
	 	}
	 	
	 	
	 	inboxDB.close();
		
		
	}
	
}
