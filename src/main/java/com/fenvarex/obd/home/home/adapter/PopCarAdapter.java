/*
 * Adapter that shows the LICENCE of each CarsBean in one text row per car. It keeps the caller's
 * list by reference and reads from it on every call.
 */
package com.fenvarex.obd.home.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.login.bean.CarsBean;

import java.util.List;

/**
 * Plate numbers of the user's box cars for the car switch pop-up. A null list shows no rows.
 */
public class PopCarAdapter extends BaseAdapter {
	private Context context;
	private List<CarsBean> list;

	public PopCarAdapter(Context context, List<CarsBean> list) {
		this.context = context;
		this.list = list;
	}

	public void setCarsBean(List<CarsBean> list) {
		// Only swaps the list reference. The caller must call notifyDataSetChanged for the pop-up
		// to redraw.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return list != null ? list.size() : 0;
	}

	@Override
	public CarsBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, so the row root's layout attributes are not applied. A
			// recycled row is reused as is and only its text is reset.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_car, null);
		}
		TextView tv_car = (TextView) convertView.findViewById(R.id.tv_car);
		tv_car.setText(getItem(position).getLICENCE());
		return convertView;
	}
}
