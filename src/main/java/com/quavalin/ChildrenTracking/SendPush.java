/*
 * Posts a chat message to the push endpoint in Url.sendPush on an AsyncTask. sendPush packs its
 * seven arguments and the URL into the task's parameters. doInBackground URL-encodes the message,
 * sends every field as a form POST and reads the reply into a string. onPostExecute shows a toast
 * when no reply was read. Callers get no result; a failure is only reported through that toast.
 */
package com.quavalin.ChildrenTracking;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.ClientProtocolException;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import main.Url;

public class SendPush{
	Context context;
	private ProgressDialog progressDialog;
	
	public SendPush(Context context){
		this.context=context;
		
	}

	public void sendPush(String gcmId,String msg,String userName,String className,String imgUrl,String name,String gcmMyID){
		// The argument order must match indexes 0 to 7 in doInBackground, with the endpoint URL
		// last.
		new SendPostReqAsyncTask().execute(gcmId,msg,userName,className,imgUrl,name,gcmMyID,Url.sendPush);
	}


	
	 /**
	  * Joins the lines without separators, so "ok\nyes" becomes "okyes"; on a read error it
	  * returns whatever was read so far.
	  */
	 private StringBuilder inputStreamToString(InputStream is) {
		 String line = "";
		 StringBuilder answer = new StringBuilder();
		 BufferedReader br = new BufferedReader(new InputStreamReader(is));
		 try {
			while((line = br.readLine()) != null) {
				 answer.append(line);
			 }
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		 
		 return answer;
		    }

	
	/**
	 * A non-static inner class, so it can reach context and inputStreamToString.
	 */
	class SendPostReqAsyncTask extends AsyncTask<String, Void, String> {
		
		
		@Override
		protected String doInBackground(String... params) {

			String gcmId = params[0];
			String msg=params[1];
			String userName=params[2];
			String className=params[3];
			String imgUrl=params[4];
			String name=params[5];
			String gcmMyID=params[6];

			String uri=params[7];

			String result=null;

			//encoding
			String encodedMessage = null;
			try {
				// The form entity encodes the value again, so "a b" becomes "a+b" here and goes
				// out as "a%2Bb".
				encodedMessage = URLEncoder.encode(msg, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("gcmID",gcmId));
	        nameValuePairs.add(new BasicNameValuePair("gcmMyID",gcmMyID));

			nameValuePairs.add(new BasicNameValuePair("msg",encodedMessage));
			nameValuePairs.add(new BasicNameValuePair("userName",userName));
			nameValuePairs.add(new BasicNameValuePair("className",className));
			nameValuePairs.add(new BasicNameValuePair("imgUrl",imgUrl));
			nameValuePairs.add(new BasicNameValuePair("name",name));

			
			
			HttpClient httpClient = new DefaultHttpClient();
			try {
			    HttpPost httpPost = new HttpPost(uri);
			    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    HttpResponse response=httpClient.execute(httpPost);
			    
			    // Set only when a response arrives, and any status code counts; a protocol or IO
			    // error leaves result null.
			    result=inputStreamToString(response.getEntity().getContent()).toString();
			    
				
				
			} catch (ClientProtocolException e) {
				
			} catch (IOException e) {
				
			} finally {
				// Runs after success and after failure, releasing the client's connections.
				httpClient.getConnectionManager().shutdown();
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread, so the toast can be shown; an empty reply is "" rather than
			// null, so no toast appears for it.
			if(result==null)
				Toast.makeText(context, "Network Error! please contact us", Toast.LENGTH_LONG).show();
				
		}
	}

}
