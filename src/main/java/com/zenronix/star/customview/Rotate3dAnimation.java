package com.zenronix.star.customview;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view in 3D around an axis through its pivot. rollType picks the axis: 0 for the x
 * axis, 1 for the y axis (a coin flip) and 2 for the z axis. Pivot types and values are those of
 * android.view.animation.Animation.
 */
public class Rotate3dAnimation extends Animation {
	private final int mRollType;
	private final float mFromDegrees;
	private final float mToDegrees;
	private final int mPivotXType;
	private final float mPivotXValue;
	private final int mPivotYType;
	private final float mPivotYValue;
	private float mPivotX;
	private float mPivotY;
	private Camera mCamera;

	public Rotate3dAnimation(int rollType, float fromDegrees, float toDegrees, int pivotXType, float pivotXValue,
			int pivotYType, float pivotYValue) {
		mRollType = rollType;
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mPivotXType = pivotXType;
		mPivotXValue = pivotXValue;
		mPivotYType = pivotYType;
		mPivotYValue = pivotYValue;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
		mPivotX = resolveSize(mPivotXType, mPivotXValue, width, parentWidth);
		mPivotY = resolveSize(mPivotYType, mPivotYValue, height, parentHeight);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = mFromDegrees + (mToDegrees - mFromDegrees) * interpolatedTime;
		Matrix matrix = t.getMatrix();
		mCamera.save();
		switch (mRollType) {
			case 0:
				mCamera.rotateX(degrees);
				break;
			case 1:
				mCamera.rotateY(degrees);
				break;
			default:
				mCamera.rotateZ(degrees);
				break;
		}
		mCamera.getMatrix(matrix);
		mCamera.restore();
		matrix.preTranslate(-mPivotX, -mPivotY);
		matrix.postTranslate(mPivotX, mPivotY);
	}
}
