/*
 * Shows the day's total mileage from a RunningTrackBean in one TextView. setData always stores the
 * bean but writes the text only once the view exists. onCreateView finds the view and replays the
 * stored bean through setData.
 */
package com.fenvarex.obd.home.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.RunningTrackBean;
import com.fenvarex.obd.global.BaseDataFragment;

public class ToDayFragment extends BaseDataFragment {

	private RunningTrackBean bean;
	private TextView dayKmTView;

	/**
	 * HomeFragment may call this before the view exists; the view then shows the kept bean.
	 */
	@Override
	public void setData(Object data) {
		// data must be a RunningTrackBean or null, or the cast throws.
		bean = (RunningTrackBean) data;
		if (dayKmTView == null) {
			return;
		}
		// A null bean or an empty ALL_MILEAGE shows "00", so old text never stays behind.
		if (bean == null || TextUtils.isEmpty(bean.getALL_MILEAGE())) {
			dayKmTView.setText("00");
		} else {
			dayKmTView.setText(bean.getALL_MILEAGE());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_today, null);
		dayKmTView = (TextView) view.findViewById(R.id.tv_day_km);
		setData(bean);
		return view;
	}

}
