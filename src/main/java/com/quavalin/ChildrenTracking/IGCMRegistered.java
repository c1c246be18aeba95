/*
 * Callback run when push registration finishes, given the server-side and client-side registration
 * IDs.
 */
package com.quavalin.ChildrenTracking;

public interface IGCMRegistered {
	public void gcmRegisterFinish(String phpRegID,String clientRegID);
}
