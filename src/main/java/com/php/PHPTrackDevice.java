package com.php;

import android.content.Context;

/**
 * Asks the back end for the last location of a phone, given its pin.
 */
public class PHPTrackDevice {
	Context context;

	public PHPTrackDevice(Context context) {
		this.context = context;
	}

	public void returnPHPJson(IPHPResponse response, String phone, String pin, String url) {
		new PHPPost(response).execute(url, "phone", phone, "pin", pin);
	}
}
