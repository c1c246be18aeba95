/*
 * Constants shared by the push messaging code, plus displayMessage, which broadcasts a received
 * message so that an open Conversation can show it.
 */
package com.quavalin.ChildrenTracking;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	
	public static final String TAG = "AndroidHive GCM";
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public static final String SERVER_URL = "https://push-server.example/android_marriage/gcm_server_php/register.php";
	
	public static final String DISPLAY_MESSAGE_ACTION =
			"com.pushnotifications.DISPLAY_MESSAGE";
	
	public static final String EXTRA_MESSAGE = "message";
	
	/**
	 * Sends the text under EXTRA_MESSAGE and the sender under "userName", which are the keys that
	 * Conversation's receiver reads.
	 */
	static void displayMessage(Context context, String message,String userName) {
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        intent.putExtra("userName", userName);
        context.sendBroadcast(intent);
		
	}

    public static int tryNo=0;

	
}
