/*
 * Stand-in for the Facebook SDK 3.x FacebookAuthorizationException: a failed stand-in sign-in.
 */
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
