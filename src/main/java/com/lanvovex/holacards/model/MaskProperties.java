/*
 * Parses a mask's coOrdinates string once, in the constructor, into four integers.
 */
package com.lanvovex.holacards.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A photo mask of a template page; coOrdinates holds "x,y,w,h".
 */
public class MaskProperties {

	private int x;
	private int y;
	private int width;
	private int height;

	public MaskProperties(JSONObject mask) throws JSONException {
		// Example: " 10, 20,300,400" gives x 10, y 20, width 300 and height 400 after trimming; a
		// part that is not a number, or fewer than four parts, throws a runtime exception.
		String[] parts = mask.getString("coOrdinates").split(",");
		x = Integer.parseInt(parts[0].trim());
		y = Integer.parseInt(parts[1].trim());
		width = Integer.parseInt(parts[2].trim());
		height = Integer.parseInt(parts[3].trim());
	}

	public int getX() {
		return x;
	}
	public int getY() {
		return y;
	}
	public int getWidth() {
		return width;
	}
	public int getHeight() {
		return height;
	}
}
