/*
 * Turns a view in 3D about its center while sliding it along Z. It rotates around the Y axis, or
 * around the X axis when depthZ is zero, and the angle moves linearly from fromDegrees to
 * toDegrees. The Camera made in initialize builds each frame's matrix.
 */
package com.brarito.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

// * Represents a Animation class for flipping the view
public class FlipAnimation extends Animation {
	private final float fromDegrees;
	private final float toDegrees;
	private final float centerX;
	private final float centerY;
	private final boolean reverse;
	private final float depthZ;
	private Camera camera;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.animation.Animation#initialize(int, int, int, int)
	 */
	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle changes linearly; for example, going from 0 to 180 at interpolatedTime 0.5
		// gives 90 degrees.
		float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;

		final Matrix matrix = t.getMatrix();

		camera.save();
		// reverse pushes the view from depth 0 out to depthZ; otherwise it starts at depthZ and
		// comes back to 0.
		if (reverse) {
			camera.translate(0.0f, 0.0f, (depthZ * interpolatedTime));
		} else {
			camera.translate(0.0f, 0.0f, (depthZ * (1.0f - interpolatedTime)));
		}
		if (depthZ == 0) {
			camera.rotateX(degrees);
		} else {
			camera.rotateY(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the pivot to the origin before the camera transform, and back after it, makes the
		// turn happen about (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
