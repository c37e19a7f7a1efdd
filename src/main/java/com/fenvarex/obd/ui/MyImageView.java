/*
 * Image view that derives one side from the other using a height-to-width ratio, read from the
 * ratio attribute or given through setRatio. onMeasure only accepts measure passes where exactly
 * one side has an exact size.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.fenvarex.obd.R;

public class MyImageView extends ImageView {

	private float ratio;

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.MyImageView);
		ratio = ta.getFloat(R.styleable.MyImageView_ratio, 0);
		ta.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);

		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// Width exact, height open: height = width × ratio, rounded to nearest. For example, width
		// 300 with ratio 0.5 gives 150.5, which truncates to 150. Any other combination, including
		// ratio 0 or both sides exact, reaches the else and throws.
		if (widthMode == MeasureSpec.EXACTLY
				&& heightMode != MeasureSpec.EXACTLY && ratio != 0) {
			// 宽度确定，高度不确定
			heightSize = (int) (widthSize * ratio + 0.5f);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize,
					MeasureSpec.EXACTLY);
		} else if (widthMode != MeasureSpec.EXACTLY
				& heightMode == MeasureSpec.EXACTLY & ratio != 0) {
			// 高度确定，宽度不确定
			widthSize = (int) (heightSize / ratio + 0.5f);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize,
					MeasureSpec.EXACTLY);
		} else {
			throw new RuntimeException("无法设定宽高比");
		}

		setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
	}

	public void setRatio(float ratio) {
		this.ratio = ratio;
	}

}
