/*
 * Draws a marker that joins the view's centre to a movable point: a line from the centre to the
 * point, a filled circle at the centre and another circle at the point. Callers move the point
 * with setOutSideLocation, which schedules a redraw. onDraw then reads that point together with
 * the colours and radii taken from the CarLocation XML attributes.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.fenvarex.obd.R;

public class CarLocationView extends View {

	private int outsidecirclecolor;
	private int centrecirclecolor;
	private int linklinecolor;
	private float outsidecirclewradius;
	private float centrecirclewradius;
	private Paint paint;
	/**
	 * The point is in this view's own pixel space. Until it is set, the outer circle sits at the
	 * top-left corner (0, 0).
	 */
	private float outside_x = 0;
	private float outside_y = 0;
	private  PaintFlagsDrawFilter filter = null;
	public CarLocationView(Context context) {
		this(context, null);
	}

	public CarLocationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CarLocationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CarLocation);
		// Radius defaults are 5 px.
		centrecirclewradius = array.getDimension(R.styleable.CarLocation_centrecirclewradius, 5);
		// Colour defaults are ARGB values: opaque red for the centre circle, opaque blue for the
		// outer circle and opaque green for the line.
		centrecirclecolor = array.getColor(R.styleable.CarLocation_centrecirclecolor, 0xFFFF0000);
		outsidecirclewradius = array.getDimension(R.styleable.CarLocation_outsidecirclewradius, 5);
		outsidecirclecolor = array.getColor(R.styleable.CarLocation_outsidecirclecolor, 0xFF0000FF);
		linklinecolor = array.getColor(R.styleable.CarLocation_linklinecolor, 0xFF00FF00);
		array.recycle();
		paint = new Paint();
		paint.setAntiAlias(true);
		// The filter is installed on the canvas in onDraw, where it turns on anti-aliasing and
		// bitmap filtering for every paint drawn on that canvas.
		filter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
	}

	
	public void setOutSideLocation(float x,float y){
		this.outside_x = x;
		this.outside_y = y;
		// postInvalidate rather than invalidate, so this can be called from a thread other than
		// the UI thread.
		postInvalidate();
	}
	public int getViewWithd(){
		return getWidth();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// One Paint is shared by all three shapes, so its colour must be set again before each
		// draw.
		paint.setColor(linklinecolor);
		canvas.setDrawFilter(filter);
		// The line is drawn first so both circles cover its ends. The centre uses integer
		// division, so a width of 101 gives x = 50.
		canvas.drawLine(getWidth() / 2, getHeight() / 2, outside_x, outside_y,
				paint);
		
		paint.setColor(centrecirclecolor);
		canvas.drawCircle(getWidth() / 2, getHeight() / 2, centrecirclewradius,
				paint);
		paint.setColor(outsidecirclecolor);
		canvas.drawCircle(outside_x, outside_y, outsidecirclewradius, paint);
		
		
	}

}
