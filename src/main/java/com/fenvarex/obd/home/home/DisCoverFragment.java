/*
 * Shows a paged, pull-to-refresh list of discover entries fetched by POST and opens an article
 * detail screen when an entry is tapped. Each successful response's large and small entries are
 * interleaved into one shared list, which a multi-type adapter renders through two delegates
 * inside a load-more wrapper. A response for page 1, from the first load or a refresh, replaces
 * the list, and each later page appends to it. The static image URL prefix from each successful
 * response is read by the delegates whenever they bind a row.
 */
package com.fenvarex.obd.home.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.news.ArticleDetailActivity;
import com.fenvarex.obd.global.BaseFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.home.adapter.LargeItemDelagate;
import com.fenvarex.obd.home.home.adapter.SmallItemDelagate;
import com.fenvarex.obd.home.home.bean.SurpriseBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DisCoverFragment extends BaseFragment {

    /**
     * Static and overwritten by every successful response, so all instances share it; both item
     * delegates prepend it to each image path.
     */
    public static String imgHeadUrl = "";
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreWrapper mLoadMoreWrapper;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The last page requested: a refresh sets it back to 1 and each load-more request moves it up
     * by one.
     */
    private int page = 1;

    @Override
    public void onCreate(Bundle   savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    /**
     * Backing list shared by the inner adapter and the click handler; a tap position indexes it
     * directly because the wrapper only adds a loading row after the last item.
     */
    List<SurpriseBean> surpriseBeanList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_discover, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Setup happens here rather than in onCreateView because every piece needs getActivity()
        // as its Context.
        mLayoutManager = new LinearLayoutManager(getActivity());
        MultiItemTypeAdapter adapter = new MultiItemTypeAdapter(getActivity(),
                surpriseBeanList);
        // Each item is routed by its find type, so an item that is neither LARGE nor SMALL has no
        // delegate.
        adapter.addItemViewDelegate(new LargeItemDelagate(getActivity()));
        adapter.addItemViewDelegate(new SmallItemDelagate(getActivity()));
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The wrapper, not the inner adapter, goes on the RecyclerView, so every data-change
        // notification below is sent to the wrapper.
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(R.layout.default_loading);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (surpriseBeanList.isEmpty()) return; // the loading row shows before page 1 is in: that request is on its way
                page++;
                getDiscoverSurprise(page);
            }
        });
        mRecyclerView.setAdapter(mLoadMoreWrapper);
        // 1 is the vertical orientation, which draws a divider between rows of this vertical list.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 1));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                intent.putExtra("art_id", surpriseBeanList.get(position).getId());
                ActivityUtil.startnewActivity(getActivity(), intent);


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This only rebinds the current rows; the old items stay until the page 1 response
                // arrives and clears the list.
                mLoadMoreWrapper.notifyDataSetChanged();
                page = 1;
                getDiscoverSurprise(page);
            }
        });

        // Initial load of page 1; on success the response clears the empty list and fills it.
        getDiscoverSurprise(page);
    }

    /**
     * The parameter shadows the field, and the callback captures the parameter, so each response
     * is handled for the page it actually requested.
     */
    private void getDiscoverSurprise(final int page) {

        String URL = Constant.URL_DISCOVERSURPRISE;
        Map<String, Object> map = new HashMap<>();
        // The page number is sent as a string under PAGE_NO.
        map.put("PAGE_NO", page + "");
        VolleyUtil.getJsonObjectByPost(URL, map,
                new VolleyUtil.VolleyResponse<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            boolean is_success = false;
                            String STATUS_CODE = response.getString("STATUS_CODE");
                            // Only the status string "1" counts as success; any other status falls
                            // through to the RESULT_MSG toast below.
                            if ("1".equals(STATUS_CODE)) {

                                is_success = true;
                                Gson gson = new Gson();
                                // The prefix is stored before notifyDataSetChanged, so the rows
                                // rebound below already use the new value.
                                imgHeadUrl = response.getString("URL");
                                String largeArray = response.getString("LARGE_ACTIVITY");
                                List<SurpriseBean> listForLarge = gson.fromJson(largeArray,
                                        new TypeToken<List<SurpriseBean>>(){}.getType());
                                String smallArray = response.getString("SMALL_ACTIVITY");
                                List<SurpriseBean> listForSmall = gson.fromJson(smallArray,
                                        new TypeToken<List<SurpriseBean>>(){}.getType());
                                int largeSize = listForLarge.size();
                                int smallSize = listForSmall.size();
                                // Holds the two small-list indices paired with the current large
                                // item; after the loop it still holds the last pair, which sets
                                // where the leftover small items begin.
                                int[] smallIndex = new int[2];
                                // A page 1 response stops the refresh spinner, drops the old items
                                // and restores the loading row that an earlier empty page may have
                                // removed.
                                if (page == 1) {
                                    mSwipeRefreshLayout.setRefreshing(false);
                                    surpriseBeanList.clear();
                                    mLoadMoreWrapper.setLoadMoreView(R.layout.default_loading);

                                }
                                // Interleave: each large item is followed by up to two small items
                                if(listForLarge != null && largeSize > 0) {
                                    for (int j = 0; j < largeSize; j++) {
                                        surpriseBeanList.add(listForLarge.get(j));
                                        // Large item j takes small items 2j and 2j+1. Example: 2
                                        // large and 5 small give L0, S0, S1, L1, S2, S3.
                                        smallIndex[0] = 2 * j;
                                        smallIndex[1] = 2 * j + 1;
                                        if(smallSize - 1 >= smallIndex[0])
                                            surpriseBeanList.add(listForSmall.get(smallIndex[0]));
                                        if(smallSize - 1 >= smallIndex[1])
                                            surpriseBeanList.add(listForSmall.get(smallIndex[1]));
                                    }
                                    // Appends the small items left after the pairing. In the
                                    // example, smallIndex[1] is 3 and 5 > 3, so subList(4, 5) adds
                                    // S4. With 2 large and 1 small the result is L0, S0, L1, and
                                    // nothing is appended because 1 > 3 is false.
                                    if(smallSize > smallIndex[1]) {
                                        surpriseBeanList.addAll(listForSmall.subList(smallIndex[1] + 1, smallSize));
                                    }

                                } else {
                                    // With no large items, the small items are appended in their
                                    // received order.
                                    for (int j = 0; j < smallSize; j++) {
                                        surpriseBeanList.add(listForSmall.get(j));
                                    }
                                }
                                if (largeSize + smallSize == 0) {
                                    mLoadMoreWrapper.setLoadMoreView(0); // no more pages: drop the loading row, or binding it asks again
                                }
                                // This runs after any success, including an empty page, so a
                                // removed loading row disappears from view at once.
                                mLoadMoreWrapper.notifyDataSetChanged();


                            }

                            if (!is_success) {
                                // On a non-success status the server's message is shown; a missing
                                // key raises JSONException, which is only logged.
                                String RESULT_MSG = response.getString("RESULT_MSG");
                                showToastMsg(RESULT_MSG);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // A network failure shows the no-network state and closes the progress
                        // dialog; the list is left unchanged.
                        showNoNetwork();
                        dissProgressDialog();
                    }
                }, null);

    }
}
