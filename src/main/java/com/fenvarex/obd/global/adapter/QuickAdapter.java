/*
 * Base adapter that owns its item list and one row layout id. getView gets a row helper from
 * BaseAdapterHelper.get, passes it with the item to the subclass's convert, and returns the
 * helper's view. replaceAll, remove and add change the list and call notifyDataSetChanged so the
 * list view redraws.
 */
package com.fenvarex.obd.global.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over one row layout; subclasses fill a row in convert through the helper.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected Context context;
	protected int layoutResId;
	/**
	 * The adapter's own list. replaceAll copies the caller's elements in rather than keeping that
	 * list, so later changes to it do not show.
	 */
	protected List<T> data = new ArrayList<T>();

	public QuickAdapter(Context context, int layoutResId) {
		this.context = context;
		this.layoutResId = layoutResId;
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
		convert(helper, getItem(position));
		return helper.getView();
	}

	public void replaceAll(List<T> elems) {
		// elems must not be null, because addAll would throw after data has already been cleared.
		data.clear();
		data.addAll(elems);
		notifyDataSetChanged();
	}

	/**
	 * An index outside the list throws.
	 */
	public void remove(int index) {
		data.remove(index);
		notifyDataSetChanged();
	}

	public void add(int index, T elem) {
		// index may equal the size, which appends. A larger or negative index throws.
		data.add(index, elem);
		notifyDataSetChanged();
	}
}
