package com.php;

import android.content.Context;

/**
 * Tells the back end whether the number shares its location ("yes" or "no").
 */
public class PHPShareLocation {
	Context context;

	public PHPShareLocation(Context context) {
		this.context = context;
	}

	public void returnPHPJson(String number, String share, String url) {
		new PHPPost(null).execute(url, "number", number, "share", share);
	}
}
