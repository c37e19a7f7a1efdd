/*
 * Frame layout kept invisible until openLayer shows it, either in place or sliding in from one
 * full width to the right over 300 ms; opened records that it was opened.
 */
package com.fenvarex.obd.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Panel that starts closed (hidden) and slides in from its right edge when opened.
 */
public class SlidingLayer extends FrameLayout {
	private boolean opened;

	public SlidingLayer(Context context) {
		this(context, null);
	}

	public SlidingLayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVisibility(View.INVISIBLE);
	}

	public boolean isOpened() {
		return opened;
	}

	public void openLayer(boolean smoothAnimation) {
		opened = true;
		setVisibility(View.VISIBLE);
		// Before the first layout the width is 0, so there is nothing to slide by and the panel
		// just appears.
		if (smoothAnimation && getWidth() > 0) {
			setTranslationX(getWidth());
			animate().translationX(0).setDuration(300).start();
		} else {
			setTranslationX(0);
		}
	}
}
