/*
 * Flips a ViewAnimator by giving it a pair of rotation animations and then switching its child.
 * The outgoing child turns from 0 to ±90 degrees over 300 ms. The incoming one starts after that
 * offset at the opposite ±90 and turns back to 0, so the swap happens while both are edge-on. The
 * direction picks both the axis and the sign.
 */
package com.lanvovex.holacards.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ViewAnimator;

/**
 * Flips a ViewAnimator to its next or previous child: the shown child turns away edge-on, then
 * the new one turns in.
 */
public class AnimationFactory {

	public static enum FlipDirection { LEFT_RIGHT, RIGHT_LEFT, TOP_BOTTOM, BOTTOM_TOP }

	private static final long DURATION = 300;

	/** LEFT_RIGHT and TOP_BOTTOM show the next child, the other two the previous one. */
	public static void flipTransition(ViewAnimator viewAnimator, FlipDirection dir) {
		// Example: RIGHT_LEFT gives forward false and aroundY true, so turn is -90; the old child
		// turns 0 to -90 about Y, the new one 90 to 0, and showPrevious runs.
		boolean forward = dir == FlipDirection.LEFT_RIGHT || dir == FlipDirection.TOP_BOTTOM;
		boolean aroundY = dir == FlipDirection.LEFT_RIGHT || dir == FlipDirection.RIGHT_LEFT;
		float turn = forward ? 90 : -90;
		viewAnimator.setOutAnimation(new FlipAnimation(0, turn, aroundY, 0));
		viewAnimator.setInAnimation(new FlipAnimation(-turn, 0, aroundY, DURATION));
		if (forward) {
			viewAnimator.showNext();
		} else {
			viewAnimator.showPrevious();
		}
	}

	private static class FlipAnimation extends Animation {
		private final float fromDegrees;
		private final float toDegrees;
		private final boolean aroundY;
		/**
		 * Made in initialize, which Animation calls with the view's size before any frame is
		 * drawn.
		 */
		private Camera camera;
		private float centerX;
		private float centerY;

		FlipAnimation(float fromDegrees, float toDegrees, boolean aroundY, long startOffset) {
			this.fromDegrees = fromDegrees;
			this.toDegrees = toDegrees;
			this.aroundY = aroundY;
			setDuration(DURATION);
			setStartOffset(startOffset);
		}

		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
			// The pivot is the centre of the animated view itself, taken from its width and
			// height.
			centerX = width / 2f;
			centerY = height / 2f;
			camera = new Camera();
		}

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear blend of the two angles: from 0 to 90 at interpolatedTime 0.5 gives 45
			// degrees.
			float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
			Matrix matrix = t.getMatrix();
			camera.save();
			if (aroundY) {
				camera.rotateY(degrees);
			} else {
				camera.rotateX(degrees);
			}
			camera.getMatrix(matrix);
			camera.restore();
			// Moving by minus the centre before the rotation and back after makes the turn happen
			// about the view's centre rather than its top-left corner.
			matrix.preTranslate(-centerX, -centerY);
			matrix.postTranslate(centerX, centerY);
		}
	}
}
