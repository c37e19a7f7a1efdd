/*
 * Shows DriveEvaluatingActivity's trip list, but the activity loads the data and hands each page
 * in through updateData. Pulling up from the end calls the activity's evaluationHistory, and
 * tapping a row passes that trip's TRACK_ID to showAttributeFragment. The fragment keeps no page
 * number, so the activity decides whether a delivery replaces or appends.
 */
package com.fenvarex.obd.app.evaluating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvarex.obd.app.carpath.bean.RunningTrackListBean;
import com.fenvarex.obd.app.evaluating.DriveEvaluatingActivity;
import com.fenvarex.obd.app.evaluating.adapter.EvaluatingPathAdapter;
import com.fenvarex.obd.R;

import java.util.List;

/**
 * The trips of the chosen day. A tap shows that trip's evaluation; pulling up asks the activity
 * for the next page.
 */
public class CarPathFragment extends android.support.v4.app.Fragment {

    private EvaluatingPathAdapter adapter;
    private PullToRefreshListView pull_refresh_list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_path, null);
        adapter = new EvaluatingPathAdapter(getActivity());
        pull_refresh_list = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setAdapter(adapter);
        // Only pull-up from the end is enabled, and the down handler below is empty, so this list
        // has no pull-to-reload.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ((DriveEvaluatingActivity) getActivity()).evaluationHistory();
            }
        });
        // Passes only the TRACK_ID onward; the activity decides what to show for it.
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row is position 0.
                RunningTrackListBean bean = adapter.getItem(position - 1);
                ((DriveEvaluatingActivity) getActivity()).showAttributeFragment(bean.getTRACK_ID());
            }
        });
        return rootView;
    }

    /**
     * append false replaces the list (page 1), true adds a later page.
     */
    public void updateData(boolean append, List<RunningTrackListBean> beans) {
        // Ends the pull indicator on every delivery, including ones that no pull started.
        pull_refresh_list.onRefreshComplete();
        // The caller must pass append false for page 1, or stale rows from an earlier load remain.
        if (append) {
            adapter.Add(beans);
        } else {
            adapter.Update(beans);
        }
    }
}
