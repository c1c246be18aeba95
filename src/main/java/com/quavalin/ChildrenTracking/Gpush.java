/*
 * Plain data holder with one public string list per push message field and no behavior of its own.
 */
package com.quavalin.ChildrenTracking;

import java.util.List;

public class Gpush {
	
	public List<String> id;
	public List<String> message;
	public List<String> userName;
	public List<String> className;
	public List<String> imgUrl;
	public List<String> name;
	public List<String> gcmID;
	public List<String> gcmMyID;

	public List<String> isPremium;
	
}
