/*
 * Wraps one row view of an adapter. get either reuses the helper tagged on a recycled row or
 * inflates the layout and tags a new helper onto it, then records the current position.
 * getView(id) caches each child view it finds in a SparseArray, so later binds of the same row
 * skip findViewById. The typed setters all reach their views through that cache.
 */
package com.fenvarex.obd.global.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

/**
 * Holds one row of a QuickAdapter and its looked-up views; every setter returns the helper so
 * calls chain.
 */
public class BaseAdapterHelper {
	private SparseArray<View> views = new SparseArray<View>();
	private View convertView;
	private int position;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		// Inflating with parent and false gives the row the parent's layout params without
		// attaching it. The adapter hands the view back itself.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the view back to this helper, so get can recover it when the row is
		// recycled.
		convertView.setTag(this);
	}

	/**
	 * Reuses the helper of a recycled row, or inflates a new row.
	 */
	static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		BaseAdapterHelper helper;
		// A recycled view tagged with anything other than a helper is not reused, and a fresh row
		// is inflated.
		if (convertView == null || !(convertView.getTag() instanceof BaseAdapterHelper)) {
			helper = new BaseAdapterHelper(context, parent, layoutId);
		} else {
			helper = (BaseAdapterHelper) convertView.getTag();
		}
		// Set on every call, because a reused helper still holds the position of the row it showed
		// before.
		helper.position = position;
		return helper;
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// The cast is unchecked, so asking for the wrong view type fails at the caller's use. For
		// example, setChecked throws ClassCastException when the id's view is not Checkable.
		return (V) view;
	}

	public int getPosition() {
		return position;
	}

	public BaseAdapterHelper setText(int viewId, String value) {
		TextView view = getView(viewId);
		view.setText(value);
		return this;
	}

	public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
		ImageView view = getView(viewId);
		UniversalImageLoadUtil.disPlay(imageUrl, view, 0);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener l) {
		View view = getView(viewId);
		view.setOnClickListener(l);
		return this;
	}

	public BaseAdapterHelper setChecked(int viewId, boolean checked) {
		Checkable view = getView(viewId);
		view.setChecked(checked);
		return this;
	}
}
