/*
 * Backs a city list whose items arrive sorted by initial. getView shows a letter header above a
 * row only when its initial differs from the previous row's. getPositionForSection gives the first
 * row of a letter so a list can jump there. The list is held by reference and replaced whole
 * through updateListView, which asks the view to redraw.
 */
package com.fenvarex.obd.app.personal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.personal.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * City rows sorted by initial; the first row of each letter shows that letter as a header.
 */
public class CitySortAdapter extends BaseAdapter {
	private Context context;
	private List<CityBean> list;

	public CitySortAdapter(Context context, List<CityBean> list) {
		this.context = context;
		// A null list becomes an empty one, so getCount can read its size directly.
		this.list = list != null ? list : new ArrayList<CityBean>();
	}

	/**
	 * Shows the given list itself; the caller's lists are never cleared or copied here.
	 */
	public void updateListView(List<CityBean> list) {
		// The list must not be null here, since getCount reads its size without a check.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CityBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first position whose initial starts with section, or -1.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			String initial = list.get(i).getInitial();
			// section is compared as a character code, so 'B' (66) matches the first initial that
			// starts with B. Rows with a null or empty initial are skipped.
			if (initial != null && initial.length() > 0 && initial.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.dialog_city_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.cityName = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CityBean bean = getItem(position);
		// A null initial becomes an empty header. Calling equals on the non-null side copes with a
		// null initial on the previous row. With initials A, A, B, rows 0 and 2 show headers "A"
		// and "B" and row 1 hides its header.
		String initial = bean.getInitial() == null ? "" : bean.getInitial();
		if (position == 0 || !initial.equals(getItem(position - 1).getInitial())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(initial);
		} else {
			// GONE is set explicitly because a recycled row may still show the header it had
			// before.
			holder.catalog.setVisibility(View.GONE);
		}
		holder.cityName.setText(bean.getCity());
		return convertView;
	}

	class ViewHolder {
		TextView catalog, cityName;
	}
}
