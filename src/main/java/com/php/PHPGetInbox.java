package com.php;

import android.content.Context;

/**
 * Asks the back end for the users that the filter selects (like "id='a' or id='b'").
 */
public class PHPGetInbox {
	Context context;

	public PHPGetInbox(Context context) {
		this.context = context;
	}

	public void returnPHPJson(IPHPResponse response, String filter, String url) {
		new PHPPost(response).execute(url, "filter", filter);
	}
}
