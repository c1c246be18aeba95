/*
 * Marks that a like has arrived and records each liking user once in a local SQLite table. The
 * constructor sets the "newLike" preference flag. addUser opens the database and creates the
 * single-column table if it is absent. It inserts the name only when no row already holds it, and
 * leaves an existing row untouched.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.widget.Toast;

public class AddLikes {
	
	Context context;
	SQLiteDatabase likesDB;
	
	// flags that a new like has arrived
	public AddLikes(Context c) {
		
		this.context=c;
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(c);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("newLike", "yes");
		editor.commit();
		
	}
	
	// add user to likes if not already exist
	public void addUser(String userName){
		
		String currentDBPath="\\database\\"+"LikesDB.db";

		try {

			likesDB = context.openOrCreateDatabase(currentDBPath,
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			
			// Throws when the table already exists; the empty catch turns that into a no-op on
			// later calls.
			likesDB.execSQL("Create Table " + "Likes" + "(userName text)");
			
		}
		catch (Exception e) {

		}
		
		// check if already exist
		Boolean notExist = true;
		Cursor c1 = likesDB.rawQuery("SELECT * FROM " + "Likes",null);
		if(c1.moveToFirst()){
		    do{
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
	 	
	 	if(notExist){
	 		
	 		long rowInserted = likesDB.insert("Likes",null, values);
	 		if (rowInserted == -1) {
         		
				Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
			
			}
	 	}
	 	
	 	
	 	// The database is opened and closed within each call, so the field holds no open handle
	 	// between calls.
	 	likesDB.close();
		
		
	}
	
}
