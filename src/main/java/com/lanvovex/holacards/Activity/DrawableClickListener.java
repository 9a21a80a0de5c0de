/*
 * A callback for a tap on one of a view's four compound drawables.
 */
package com.lanvovex.holacards.Activity;

public interface DrawableClickListener {

	public static enum DrawablePosition { TOP, BOTTOM, LEFT, RIGHT };
	public void onClick(DrawablePosition target);

}
