/*
 * Appends chat messages to a per-conversation table in a local SQLite database, with one table for
 * each tableName value. Each addConversation call opens the database and creates that
 * conversation's table on first use. It stores the URL-encoded message with its image URL and side
 * flag, then closes the database.
 */
package com.galdeno;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SQLConversation {
	
	Context context;
	SQLiteDatabase conversationDB;

	public SQLConversation(Context c) {
		
		this.context=c;
		
	}
	
	
	// store a message in the conversation table
	public void addConversation(String msg,String imgUrl,String isLeft,String tableName){
		
		String currentDBPath="\\database\\"+"ConversationDB.db";

		try {

			conversationDB = context.openOrCreateDatabase(currentDBPath,
					SQLiteDatabase.CREATE_IF_NECESSARY, null);
			
			
			
			conversationDB.execSQL("Create Table " + quotedTableName(tableName) + "(msg text,"
					+ "imgUrl text,"
					+ "isLeft text)");
			
		}
		
		catch (Exception e) {

		}
		
		// insert data to database
		ContentValues values = new ContentValues();
		String encodedMessage = null;
		try {
			// Example: "hi there!" becomes "hi+there%21". UTF-8 is a charset every Java platform
			// must support, so the catch is not reached in practice.
			encodedMessage = URLEncoder.encode(msg, "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			
			e1.printStackTrace();
		}
	 	values.put("msg", encodedMessage);
		values.put("imgUrl", imgUrl);
		values.put("isLeft", isLeft);
		long rowInserted = conversationDB.insert(quotedTableName(tableName),null, values);
	 	if (rowInserted == -1) {
     		
			Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
		
		}
	 	
	 	
	 	
	 	conversationDB.close();
		
		
	}
	
	// table identifier for a conversation, quoted for use in SQL
	private static String quotedTableName(String tableName) {
		// Prefixes "Table" and doubles any embedded quote, so ab"c gives "Tableab""c" and every
		// name forms a single SQL identifier.
		return "\"" + ("Table" + tableName).replace("\"", "\"\"") + "\"";
	}
}
