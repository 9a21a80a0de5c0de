/*
 * Stand-in for the Facebook SDK 3.x Response: handed to request callbacks, carries nothing.
 */
package com.facebook;

public class Response {
	Response() {
	}
}
