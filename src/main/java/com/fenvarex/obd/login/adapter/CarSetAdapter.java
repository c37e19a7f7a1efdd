/*
 * Adapter that shows the CNNAME of each CarSetBean in a single text row. A null list counts as
 * empty.
 */
package com.fenvarex.obd.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.login.bean.CarSetBean;

import java.util.List;

/**
 * Series names of one brand. The caller's list is kept by reference: refill it and call
 * notifyDataSetChanged.
 */
public class CarSetAdapter extends BaseAdapter {
	private Context context;
	private List<CarSetBean> list;

	public CarSetAdapter(Context context, List<CarSetBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CarSetBean getItem(int position) {
		// position must be below getCount. A null list is never indexed, because getCount returns
		// 0 for it.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled without a holder, so findViewById runs on every bind. The text is
			// reset each time.
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_item_carset, null);
		}
		TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
		tv_item.setText(getItem(position).getCNNAME());
		return convertView;
	}
}
