package com.quavalin.ChildrenTracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Receives a push message (com.google.android.c2dm.intent.RECEIVE) and hands its message and
 * sender on to the open screens. SendPush URL-encodes the message, so it is decoded here.
 */
public class GcmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("msg");
		try {
			message = URLDecoder.decode(message, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		CommonUtilities.displayMessage(context, message, intent.getStringExtra("userName"));
	}
}
