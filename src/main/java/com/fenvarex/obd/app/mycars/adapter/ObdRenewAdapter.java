/*
 * Adapter that binds package beans to rows showing a check icon, subject, price and service days.
 * initOrAdd adds data, clearData drops the list, and getCount treats a dropped list as empty.
 */
package com.fenvarex.obd.app.mycars.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.mycars.bean.ObdRenwBean;

import java.util.ArrayList;

public class ObdRenewAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<ObdRenwBean> mBeanList;
	/**
	 * Index 0 is drawn for beans whose getClick is true, index 1 otherwise.
	 */
	private int[] check_bgs = { R.drawable.mycar_checked, R.drawable.mycar_unchecked };

	public ObdRenewAdapter(Context context, ArrayList<ObdRenwBean> mBeanList) {
		this.context = context;
		// A null argument becomes an empty list, so getData returns a list until clearData is
		// called.
		if (mBeanList == null)
			mBeanList = new ArrayList<ObdRenwBean>();
		this.mBeanList = mBeanList;
	}

	@Override
	public int getCount() {
		return mBeanList != null ? mBeanList.size() : 0;
	}

	@Override
	public ObdRenwBean getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated only when no recycled view is given; the holder kept in the tag avoids
		// repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_obd_item, null);
			holder.cbView = (ImageView) convertView.findViewById(R.id.cb_check);
			holder.subJectTView = (TextView) convertView.findViewById(R.id.obd_subject);
			holder.priceTView = (TextView) convertView.findViewById(R.id.obd_price);
			holder.daysTView = (TextView) convertView.findViewById(R.id.obd_day);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ObdRenwBean b = getItem(position);
		if (b.getClick()) {
			holder.cbView.setImageResource(check_bgs[0]);
		} else {
			holder.cbView.setImageResource(check_bgs[1]);
		}

		holder.subJectTView.setText(b.getSUBJECT());
		// Appending an empty string makes a String, so the text overload of setText is used.
		holder.priceTView.setText(b.getPRICE() + "");
		holder.daysTView.setText(b.getSERVICE_DAYS() + "");

		return convertView;
	}

	public void initOrAdd(ArrayList<ObdRenwBean> mBeanList) {

		// After clearData the passed list is adopted without copying, so later appends change the
		// caller's list.
		if (this.mBeanList == null)
			this.mBeanList = mBeanList;
		else
			this.mBeanList.addAll(mBeanList);
		notifyDataSetChanged();
	}

	public void clearData() {
		// Null, not empty: getCount then returns 0, but getItem and getData see null until
		// initOrAdd runs.
		this.mBeanList = null;
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView cbView;
		TextView subJectTView, priceTView, daysTView;
	}

	public ArrayList<ObdRenwBean> getData() {
		return mBeanList;
	}
}
