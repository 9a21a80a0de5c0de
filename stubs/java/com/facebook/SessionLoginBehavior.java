/*
 * Stand-in for the Facebook SDK 3.x SessionLoginBehavior; the stand-in sign-in has no UI, so the
 * behaviour changes nothing.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SUPPRESS_SSO
}
