/*
 * Stand-in for the Facebook SDK 3.x GraphUser: the person the stand-in Graph's "me" returns.
 */
package com.facebook.model;

public interface GraphUser {
	String getFirstName();

	Object getProperty(String propertyName);
}
