/*
 * Draws the icon_compass_pointer bitmap rotated by a stored angle about the view's centre.
 * setRotateDegree stores the angle and schedules a redraw, and each onDraw rebuilds the matrix
 * from that angle.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import com.fenvarex.obd.R;

public class RotateView extends View {

	private float rotateDegree = 0;
	Matrix matrix = new Matrix();
	
	/**
	 * Decoded once per instance while the fields initialise. That happens after the View
	 * constructor returns, so getResources() already has a context.
	 */
	private Bitmap bmp = BitmapFactory.decodeResource(getResources(),
			R.drawable.icon_compass_pointer);
	public RotateView(Context context) {
		this(context, null);
	}

	public RotateView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RotateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}
	public float getRotateDegree(){
		return this.rotateDegree;
	}
	/**
	 * 设置要旋转的角度
	 * 
	 * @param degree
	 */
	public void setRotateDegree(float degree) {
		this.rotateDegree = degree;
		matrix.reset();
		postInvalidate();
		
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		rotate(canvas);
	}

	/**
	 * 旋转，以View中心为基准设置一个矩阵
	 * 
	 * @param canvas
	 */
	private void rotate(Canvas canvas) {
		
		matrix.reset();
		// The pivot is the view centre, not the bitmap centre, and the bitmap is drawn from (0,
		// 0). On a 200×200 view the pivot is (100, 100).
		matrix.postRotate(rotateDegree, getWidth() / 2, getHeight() / 2);
		canvas.drawColor(Color.TRANSPARENT);		
		canvas.drawBitmap(bmp, matrix, null);

	}

}
