package com.php;

import android.content.Context;

/**
 * Sends the user's feedback to the back end, which mails it.
 */
public class PHPSendError {
	Context context;

	public PHPSendError(Context context) {
		this.context = context;
	}

	public void returnPHPJson(String subject, String message, String email, String url) {
		new PHPPost(null).execute(url, "subject", subject, "message", message, "email", email);
	}
}
