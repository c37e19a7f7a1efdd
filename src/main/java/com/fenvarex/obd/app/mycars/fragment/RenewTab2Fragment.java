/*
 * Displays a car's payment records, but the loading is done by RenewActivity. Pulls call the
 * activity's getPaymentRecords. Results come back through initOrAdd, setSerCount and
 * onRefreshComplete. getPAGE_NO exposes the page to request. setData is empty, so records arrive
 * only through initOrAdd.
 */
package com.fenvarex.obd.app.mycars.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.mycars.RenewActivity;
import com.fenvarex.obd.app.mycars.adapter.RenewTab2Adapter;
import com.fenvarex.obd.app.mycars.bean.RenewTab2Bean;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.login.bean.CarsBean;

import java.util.List;

/**
 * 续费记录: the payment records of the car, 10 a page. RenewActivity loads them and asks this tab
 * for the page number.
 */
public class RenewTab2Fragment extends BaseDataFragment {
    private RenewTab2Adapter adapter;
    private PullToRefreshListView pull_refresh_list;
    private TextView tv_ser_count;
    /**
     * Page the next request should load: reset to 1 by pull-down and raised by initOrAdd after a
     * full page.
     */
    private int PAGE_NO = 1;

    public static RenewTab2Fragment newInstance(CarsBean carsbean) {
        RenewTab2Fragment fragment = new RenewTab2Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("carsbean", carsbean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renew_tab2, null);
        CarsBean carsbean = getArguments().getParcelable("carsbean");
        ((TextView) view.findViewById(R.id.tv_car_num_1)).setText(carsbean.getLICENCE());
        tv_ser_count = (TextView) view.findViewById(R.id.tv_ser_count);
        adapter = new RenewTab2Adapter(getActivity());
        pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setAdapter(adapter);
        // Pull-up starts disabled; initOrAdd enables it after a full page.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Must be reset before the activity is asked, so it requests page 1 and initOrAdd
                // then clears the old rows.
                PAGE_NO = 1;
                ((RenewActivity) getActivity()).getPaymentRecords();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ((RenewActivity) getActivity()).getPaymentRecords();
            }
        });
        return view;
    }

    /**
     * True once at least one record is in the adapter.
     */
    public boolean hasData() {
        return adapter.getCount() > 0;
    }

    public int getPAGE_NO() {
        return PAGE_NO;
    }

    /**
     * Ends the pull indicator only when a pull is active.
     */
    public void onRefreshComplete() {
        if (pull_refresh_list.isRefreshing())
            pull_refresh_list.onRefreshComplete();
    }

    /**
     * Page 1 replaces the list. A full page of 10 lets the user pull up for the next one.
     */
    public void initOrAdd(List<RenewTab2Bean> beans) {
        // Clearing only on page 1 makes page 1 a replace and later pages an append; this must run
        // before PAGE_NO is advanced below.
        if (PAGE_NO == 1)
            adapter.clearData();
        // Example: page 1 with 10 records gives PAGE_NO 2 and turns pull-up on. Page 2 with 3
        // records leaves PAGE_NO at 2 and only pull-down remains.
        if (beans.size() == 10) {
            PAGE_NO++;
            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        } else
            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        adapter.initOrAdd(beans);
    }

    public void setSerCount(String recordNum) {
        // recordNum is inserted as given; for example "25" shows 共25条记录.
        tv_ser_count.setText("共" + recordNum + "条记录");
    }

    @Override
    public void setData(Object obj) {
    }
}
