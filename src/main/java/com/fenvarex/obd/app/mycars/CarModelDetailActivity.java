/*
 * Builds the list from the JSON array in the "result_data" extra and shows each model's CNNAME in
 * one row layout. A tap returns that model under "carmodelbean" with RESULT_OK and finishes
 * through ActivityUtil. Leaving any other way sets no result in this code.
 */
package com.fenvarex.obd.app.mycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.adapter.BaseAdapterHelper;
import com.fenvarex.obd.global.adapter.QuickAdapter;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.util.ActivityUtil;

import java.util.List;

/**
 * 车型列表: the models of one series, given as the raw JSON array in "result_data". The picked
 * model goes back as "carmodelbean" with RESULT_OK.
 */
public class CarModelDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carmodedetail);
        initTitleMenuLeft("选择车型", null);
        // Gson needs the TypeToken to know the element type when building the List of CarModelBean
        // from the array text.
        List<CarModelBean> beans = new Gson().fromJson(getIntent().getStringExtra("result_data"),
                new TypeToken<List<CarModelBean>>() {
                }.getType());
        // The adapter is final because the click listener below reads the tapped item from it.
        final QuickAdapter<CarModelBean> adapter = new QuickAdapter<CarModelBean>(this, R.layout.adapter_item_carset) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarModelBean item) {
                helper.setText(R.id.tv_item, item.getCNNAME());
            }
        };
        adapter.replaceAll(beans);
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // This plain ListView has no header row, so position indexes the adapter directly.
                intent.putExtra("carmodelbean", adapter.getItem(position));
                // The result is set before finishing so the caller receives it with RESULT_OK.
                setResult(RESULT_OK, intent);
                ActivityUtil.finish(getActivity());
            }
        });
    }
}
