/*
 * Plays a simulated scan. Fault entries loaded from a raw JSON resource are pushed one at a time
 * to the top of a list every 30 ms while a progress bar advances, and when every entry is shown
 * the fragment asks the hosting CarCheckMainActivity to switch to the result view.
 * onActivityCreated parses the resource into data_tem and binds the initially empty display list
 * data to the adapter. startRun resets the list and counters and posts task, which reposts itself
 * until itemIndex reaches dataSize. onDestroy clears isRun and removes the pending task so it does
 * not run again.
 */
package com.fenvarex.obd.app.check.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.check.CarCheckMainActivity;
import com.fenvarex.obd.global.BaseDataFragment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CarCheckFragment extends BaseDataFragment {

	private SimpleAdapter adapter = null;
	private int itemIndex = 0;
	private boolean isRun = false;
	private Handler handler = null;
	/**
	 * When true, task skips the list animation and switches fragments on its first run.
	 */
	private boolean isDebug = false;

	private List<Map<String, String>> data, data_tem;
	private ListView detectionList;
	private ProgressBar rectangleProgressBar;
	private Animation logoAnimation;

	private int dataSize;
	private int progressCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater
				.inflate(R.layout.fragment_car_check, null);
		detectionList = (ListView) view.findViewById(R.id.detectionList);
		rectangleProgressBar = (ProgressBar) view
				.findViewById(R.id.rectangleProgressBar);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		String[] from = { "faultCode", "faultName" };
		data = new ArrayList<Map<String, String>>();
		adapter = new SimpleAdapter(getActivity(), data,
				R.layout.adapter_car_checking, from, new int[] {
						R.id.fault_code, R.id.fault_name });
		detectionList.setAdapter(adapter);
		Gson gson = new Gson();
		// The raw file is expected to hold a JSON array of string maps that include the faultCode
		// and faultName keys named in the from array above.
		data_tem = gson.fromJson(getFromRaw(getActivity(), R.raw.fault_code),
				new TypeToken<List<Map<String, String>>>() {
				}.getType());
		logoAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.rotate);
	}

	@Override
	public void setData(Object obj) {

	}

	private Runnable task = new Runnable() {
		public void run() {
			if (isDebug) {
				handler.removeCallbacks(task);
				if (getActivity() != null) {
					CarCheckMainActivity activity = (CarCheckMainActivity) getActivity();
					activity.switchFragment();
				}
			} else {
				if (isRun) {
					if (itemIndex < dataSize) {
						// Inserting at index 0 puts the newest entry at the top of the list.
						data.add(0, data_tem.get(itemIndex++));
						adapter.notifyDataSetChanged();
						// The bar advances only every progressCount items. For example, 200
						// entries give a progressCount of 20, so the bar moves at 20, 40 and so on
						// up to 200.
						if (itemIndex % progressCount == 0) {
							rectangleProgressBar.setProgress(itemIndex);
						}
						handler.postDelayed(this, 30);
					} else {
						// This last update fills the bar even when dataSize is not a multiple of
						// progressCount.
						rectangleProgressBar.setProgress(dataSize);
						handler.removeCallbacks(task);
						if (getActivity() != null) {
							CarCheckMainActivity activity = (CarCheckMainActivity) getActivity();
							activity.switchFragment();
						}
					}
				}
			}
		}
	};

	/**
	 * Must run after onActivityCreated, since it uses data, data_tem and logoAnimation, which are
	 * set up there.
	 */
	public void startRun() {
		data.clear();
		logoAnimation.startNow();
		rectangleProgressBar.setProgress(0);
		dataSize = data_tem.size();
		rectangleProgressBar.setMax(dataSize);
		itemIndex = 0;
		progressCount = dataSize / 10;
		isRun = true;
		handler.postDelayed(task, 50);
	}

	private String getFromRaw(Context context, int resourceId) {
		String result = "";
		try {
			InputStream in = context.getResources().openRawResource(resourceId);
			int lenght = in.available();
			byte[] buffer = new byte[lenght];
			in.read(buffer);
			in.close();
			// The bytes are decoded as UTF-8. On any exception the method returns an empty string.
			result = new String(buffer, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		isRun = false;
		handler.removeCallbacks(task);
	}

}
