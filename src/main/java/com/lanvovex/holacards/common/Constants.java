package com.lanvovex.holacards.common;

public class Constants {

	/** Preference key of the signed-in user's Facebook id. */
	public static final String fbID = "fbID";
}
