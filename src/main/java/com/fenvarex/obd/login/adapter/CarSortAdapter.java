/*
 * Adapter for a brand list already sorted by INITIAL. Each row shows the brand's logo through
 * UniversalImageLoadUtil and its CNNAME. A letter header appears only above the first brand of a
 * run of equal initials. getPositionForSection finds where a letter's run begins.
 */
package com.fenvarex.obd.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.List;

/**
 * Car brands sorted by INITIAL, with logo and name; the first brand of each letter shows that
 * letter as a header. LOGO already holds the full address, so carBrandUrl is not added again.
 */
public class CarSortAdapter extends BaseAdapter {
	private Context context;
	private List<CarBrandBean> list;

	public CarSortAdapter(Context context, List<CarBrandBean> list, String carBrandUrl) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public CarBrandBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The first position whose INITIAL starts with section, or -1.
	 */
	public int getPositionForSection(int section) {
		// The loop bound is getCount, so a null list returns -1 at once. section is compared as a
		// character code, so 'C' (67) matches the first INITIAL starting with C.
		for (int i = 0; i < getCount(); i++) {
			String initial = list.get(i).getINITIAL();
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
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_cartype_item, null);
			holder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_car_icon);
			// The brand name goes into the view whose id is cityName.
			holder.name = (TextView) convertView.findViewById(R.id.cityName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CarBrandBean bean = getItem(position);
		// A null INITIAL gives an empty header. Because "".equals(null) is false, each of two
		// consecutive null rows starts its own header: with initials A, null, null, rows 0, 1 and
		// 2 all show one.
		String initial = bean.getINITIAL() == null ? "" : bean.getINITIAL();
		if (position == 0 || !initial.equals(getItem(position - 1).getINITIAL())) {
			holder.catalog.setVisibility(View.VISIBLE);
			holder.catalog.setText(initial);
		} else {
			// GONE resets a recycled row that showed a header before.
			holder.catalog.setVisibility(View.GONE);
		}
		// The loader is called on every bind, so a recycled row's icon is replaced with this
		// brand's logo.
		UniversalImageLoadUtil.disPlay(bean.getLOGO(), holder.icon, 0);
		holder.name.setText(bean.getCNNAME());
		return convertView;
	}

	class ViewHolder {
		TextView catalog, name;
		ImageView icon;
	}
}
