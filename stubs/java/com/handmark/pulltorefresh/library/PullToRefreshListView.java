// Stand-in for handmark PullToRefresh's PullToRefreshListView (not served by any registry here): a real ListView with a header row that shows a spinner while refreshing.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private ProgressBar headerSpinner;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The list gets one non-selectable header row, so adapter item 0 is list position 1. */
    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        FrameLayout header = new FrameLayout(context);
        headerSpinner = new ProgressBar(context);
        headerSpinner.setVisibility(GONE);
        header.addView(headerSpinner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        listView.addHeaderView(header, null, false);
        return listView;
    }

    @Override
    protected void showRefreshing(boolean refreshing) {
        headerSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
