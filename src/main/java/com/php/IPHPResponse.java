package com.php;

/**
 * Callback of a back-end request: the reply, or null when the request failed.
 */
public interface IPHPResponse {
	public void processJsonResponseFinish(String output);
}
