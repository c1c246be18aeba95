/*
 * Draws one chat row per message from the four parallel lists that Conversation fills, reading
 * each at the same position; msg also backs the ArrayAdapter, so its size sets the row count.
 */
package com.draverix;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavalin.ChildrenTracking.R;

import java.util.ArrayList;

public class ConversationList extends ArrayAdapter<String> {
	private final Activity context;
	private final ArrayList<String> leftImg;
	private final ArrayList<String> rightImg;
	private final ArrayList<String> msg;
	private final ArrayList<String>isLeft;
	/**
	 * The lists are kept by reference, so entries that Conversation adds appear on the next draw;
	 * each list must be at least as long as msg.
	 */
	public ConversationList(Activity context,ArrayList<String>leftImg,ArrayList<String>rightImg,ArrayList<String>msg,ArrayList<String>isLeft) {
		
		super(context, R.layout.conversation_list, msg);
		this.context = context;
		this.leftImg=leftImg;
		this.rightImg=rightImg;
		this.msg=msg;
		this.isLeft=isLeft;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
			
			LayoutInflater inflater = context.getLayoutInflater();
			// A new row is inflated on every call, and the recycled view is ignored.
			View rowView = inflater.inflate(R.layout.conversation_list, null, true);
			
			TextView txtMsg=(TextView)rowView.findViewById(R.id.txtMsg);
			
			txtMsg.setText(msg.get(position));
			
			ImageView lImg=(ImageView)rowView.findViewById(R.id.imgLeft);
			ImageView rImg=(ImageView)rowView.findViewById(R.id.imgRight);
			
			// Hide the image on the side that does not belong to the sender
			 if(isLeft.get(position).equals("yes")){
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rImg.getLayoutParams();
					// A width of 0 collapses the image, so the message sits against the sender's
					// side.
					params.width = 0;
					rImg.setLayoutParams(params);
					
				}else {
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lImg.getLayoutParams();
					params.width = 0;
					lImg.setLayoutParams(params);
				
					// Any value other than "yes" is treated as sent and gets the right-hand
					// bubble.
					txtMsg.setBackgroundResource(R.drawable.conversation_text_right);
				}
			
		return rowView;
	}
}
