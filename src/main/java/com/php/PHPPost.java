package com.php;

import android.os.AsyncTask;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.client.entity.UrlEncodedFormEntity;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.message.BasicNameValuePair;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts form fields to the back end off the UI thread and hands the reply, or null when the
 * request failed, to the response (if any) on the UI thread. Params: the url, then name and
 * value pairs.
 */
class PHPPost extends AsyncTask<String, Void, String> {

	private final IPHPResponse response;

	PHPPost(IPHPResponse response) {
		this.response = response;
	}

	@Override
	protected String doInBackground(String... params) {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		for (int i = 1; i + 1 < params.length; i += 2) {
			nameValuePairs.add(new BasicNameValuePair(params[i], params[i + 1]));
		}
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(params[0]);
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (response != null) {
			response.processJsonResponseFinish(result);
		}
	}
}
