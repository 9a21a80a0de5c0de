/*
 * Holds a drawing path with its Paint, a colour value and a stroke width, through plain getters
 * and setters with no checks.
 */
package com.lanvovex.holacards.ReusableMethods;

import android.graphics.Paint;
import android.graphics.Path;

public class ColorForDrawingPath {
	public int paintColor;
	public Path mpath;
	public Paint mPaint;
	/**
	 * The stroke width is kept apart from mPaint, and setPaintStroke leaves the Paint unchanged.
	 */
	private int strokeWidth;
	public int getPaintColor() {
		return paintColor;
	}
	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
	}
	public Path getPath() {
		return mpath;
	}
	public void setPath( Path Mpath) {
		this.mpath = Mpath;
	}
	public Paint getPaint() {
		return mPaint;
	}
	public void setPaint(Paint Mpaint) {
		this.mPaint = Mpaint;
	}

	public void setPaintStroke(int strokesize) {
		strokeWidth = strokesize;
	}
	public int getPaintStroke() {
		return (strokeWidth);
	}
	


}
