/*
 * Shows a list of car faults passed in by the launching intent. It reads a parcelable list of
 * CarErrorBean from the "list" extra and a title from the "title" extra. It turns each bean into a
 * row map holding code, description and detail, then binds the rows to a ListView through a
 * SimpleAdapter.
 */
package com.fenvarex.obd.app.check;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.check.bean.CarErrorBean;
import com.fenvarex.obd.global.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTroubleActivity extends BaseActivity {

	private ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_trouble);
		initTitle();
		ArrayList<CarErrorBean> list = getIntent().getParcelableArrayListExtra(
				"list");
		listview = (ListView) findViewById(R.id.listview);
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// One map is built per bean, in list order. Its keys must match the from array given to
		// the adapter below.
		for (int i = 0; i < list.size(); i++) {
			CarErrorBean bean = list.get(i);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("code", bean.getERROR_CODE());
			map.put("description", bean.getERROR_DESCRIPTION());
			map.put("detail", bean.getERROR_DETAIL());
			data.add(map);
		}
		// The key array and the view id array pair up by position, so "code" fills tv_error_code,
		// "description" fills tv_description and "detail" fills tv_detail.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), data,
				R.layout.adapter_car_trouble_item, new String[] { "code",
						"description", "detail" }, new int[] {
						R.id.tv_error_code, R.id.tv_description,
						R.id.tv_detail });
		listview.setAdapter(adapter);
	}

	private void initTitle() {
		String title = getIntent().getExtras().getString("title");
		initTitleMenuLeft(title, null);
	}

}
