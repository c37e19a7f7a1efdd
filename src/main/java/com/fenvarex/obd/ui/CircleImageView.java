/*
 * ImageView that paints its drawable itself and skips the standard image drawing. onDraw rebuilds
 * the bitmap whenever the drawable differs from the cached one. It then scales the bitmap to cover
 * the view, centres it, fills a circle with it through a BitmapShader, and strokes a ring on top.
 * The ring's width and colour are read once from styled attributes in the constructor.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fenvarex.obd.R;

/**
 * ImageView that draws its image cropped to a centred circle, with an optional ring (border_width,
 * border_color). The bitmap is taken again whenever the image has changed since the last draw.
 */
public class CircleImageView extends ImageView {
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int borderWidth;
	/**
	 * The drawable the cached bitmap was made from, compared by reference in onDraw.
	 */
	private Drawable drawable;
	private Bitmap bitmap;

	public CircleImageView(Context context) {
		this(context, null);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Without the attributes there is no ring and the colour is black. recycle releases the
		// TypedArray once both values are read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		borderPaint.setColor(a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK));
		a.recycle();
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The comparison is by reference: a new drawable triggers a fresh bitmap, but a change
		// inside the same drawable does not.
		if (getDrawable() != drawable) {
			drawable = getDrawable();
			bitmap = toBitmap(drawable);
		}
		// Nothing is drawn without an image, or before layout gives the view a size.
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The larger ratio makes the bitmap cover the whole view. A 200x100 bitmap in a 100x100
		// view gets scale max(0.5, 1.0) = 1.0, so it stays 200 wide and its sides are cut off.
		float scale = Math.max(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// Moves the scaled bitmap's centre onto the view's centre. In the example above, the x
		// offset is 50 - 200 * 1.0 / 2 = -50.
		matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);
		bitmapPaint.setShader(shader);
		// The image circle stops at the ring's inner edge. With a 100x100 view and a border of 4,
		// its radius is 50 - 4 = 46.
		canvas.drawCircle(cx, cy, radius - borderWidth, bitmapPaint);
		if (borderWidth > 0) {
			// A stroke straddles its path, so radius 50 - 2 = 48 places a 4-pixel ring between 46
			// and 50. The ring then sits flush with both the image and the view edge.
			canvas.drawCircle(cx, cy, radius - borderWidth / 2f, borderPaint);
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			// A BitmapDrawable's own bitmap is used directly.
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// A drawable with no intrinsic size reports -1, so each side is raised to at least one
		// pixel and createBitmap gets a valid size.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(c);
		return b;
	}
}
