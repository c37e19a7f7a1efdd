package com.fenvarex.obd.home.home.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.energy.bean.FuelBean;
import com.fenvarex.obd.global.BaseDataFragment;

public class WeekFragment extends BaseDataFragment {
	
	private FuelBean bean;
	private TextView weekKmTView;
	
	/**
	 * Uses weekKmTView, so it must not be called before onCreateView has run. A null bean and an
	 * empty or null mileage both show "00".
	 */
	@Override
	public void setData(Object data) {
		if(data == null){
			bean = null;
			weekKmTView.setText("00");
		}else{
			bean = (FuelBean)data;
			if(TextUtils.isEmpty(bean.getSMILEAGE())){
				weekKmTView.setText("00");
			}else{
				weekKmTView.setText(bean.getSMILEAGE());
			}
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// Inflated with a null parent, so layout params from the root of the XML are not applied
		// against the container.
		View view = inflater.inflate(R.layout.fragment_week, null);
		weekKmTView = (TextView)view.findViewById(R.id.tv_week_km);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


}
