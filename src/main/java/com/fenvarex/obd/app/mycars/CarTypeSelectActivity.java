/*
 * Lets the user pick a brand, then a series, then a model, from server data. getData fills the
 * main list with all brands sorted by initial, and the letter sidebar jumps to the first brand of
 * each letter. getHotCarBrand fills a grid that sits as the list header. Tapping a brand in either
 * place opens the sliding layer and loads that brand's series through getCarSet. Tapping a series
 * runs getCarModel, which opens CarModelDetailActivity for request 100. When that activity
 * returns, the chosen model, series and brand are handed back to the caller.
 */
package com.fenvarex.obd.app.mycars;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.global.adapter.BaseAdapterHelper;
import com.fenvarex.obd.global.adapter.QuickAdapter;
import com.fenvarex.obd.login.adapter.CarSetAdapter;
import com.fenvarex.obd.login.adapter.CarSortAdapter;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.login.bean.CarSetBean;
import com.fenvarex.obd.ui.SideBar;
import com.fenvarex.obd.ui.SlidingLayer;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车型选择
 */

public class CarTypeSelectActivity extends BaseActivity {
    private View layout_sidebar;
    private View progressBar;
    private ListView caritemlist;
    private SlidingLayer layer = null;
    private SideBar sidebar;
    private CarSortAdapter adapter;
    private ListView listview;
    /**
     * This holds the adapter index of the last brand tapped in the main list, and -1 means none. A
     * tap in the hot grid resets it, so the same brand is reloaded after switching between the two
     * views.
     */
    private int lastposition_CarBrand = -1;
    /**
     * This holds the last hot-grid position, and -1 means none. A tap in the main list resets it.
     */
    private int lastHotCarPosition = -1;
    /**
     * This list is created on the first successful series load and then cleared and refilled in
     * place, because carSetAdapter keeps a reference to it.
     */
    private List<CarSetBean> listcarSetBeans;
    private CarSetAdapter carSetAdapter;
    private CarSetBean carSetBean_tem;//点击存放的值
    /**
     * This is set only when a series load succeeds, so it names the brand whose series are
     * currently shown.
     */
    private CarBrandBean carBrandBean_tem;
    private GridView hot_gridview;
    private QuickAdapter<CarBrandBean> hotCarAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_type_select);
        initTitle();
        listview = (ListView) findViewById(R.id.listview);
        View view = LayoutInflater.from(this).inflate(R.layout.hot_car_layout, null);
        hot_gridview = (GridView) view.findViewById(R.id.hot_gridview);
        hotCarAdapter = new QuickAdapter<CarBrandBean>(this, R.layout.hot_car_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, CarBrandBean item) {
                helper.setText(R.id.id_hot_car_name, item.getCNNAME())
                        .setImageUrl(R.id.id_hot_car_img, item.getLOGO());
            }
        };
        hot_gridview.setAdapter(hotCarAdapter);
        hot_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                lastposition_CarBrand = -1;
                // Tapping the same hot brand again does nothing, so no request is sent and the
                // layer is not reopened.
                if (lastHotCarPosition != position) {
                    lastHotCarPosition = position;
                    if (!layer.isOpened()) {
                        layer.openLayer(true);
                    }
                    CarBrandBean bean = hotCarAdapter.getItem(position);
                    getCarSet(bean);
                }
            }
        });
        // The header is added here, before getData sets the list adapter, because older Android
        // versions require headers to be added before setAdapter.
        listview.addHeaderView(view);
        getHotCarBrand();
        caritemlist = (ListView) findViewById(R.id.caritemlist);
        layer = (SlidingLayer) findViewById(R.id.slidingLayer);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        TextView tv = (TextView) findViewById(R.id.tv);
        sidebar.setTextView(tv);
        layout_sidebar = findViewById(R.id.layout_sidebar);
        // The letter bar stays invisible until the brand list loads, which keeps the letter
        // callback from running before adapter exists.
        layout_sidebar.setVisibility(View.INVISIBLE);
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no brand starts with that letter, and in that case the list
                // does not move.
                if (position != -1) {
                    // The adapter index is shifted past the header. For example, index 5 with one
                    // header scrolls to list position 6.
                    listview.setSelection(position + listview.getHeaderViewsCount());
                }
            }
        });
        getData();
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the hot-brand header itself is no brand and is ignored.
                if (position < listview.getHeaderViewsCount()) {
                    return;
                }
                lastHotCarPosition = -1;
                // Converts a list position to an adapter index by subtracting the header.
                int brandIndex = position - listview.getHeaderViewsCount();
                if (!layer.isOpened()) {
                    layer.openLayer(true);
                }
                // When the same brand is tapped again and its series are already loaded, no
                // request is sent. If the last load gave an empty list, the brand is fetched
                // again. The index is recorded before the response arrives.
                if (lastposition_CarBrand == brandIndex && listcarSetBeans != null && listcarSetBeans.size() > 0) {

                } else {
                    lastposition_CarBrand = brandIndex;
                    CarBrandBean bean = adapter.getItem(brandIndex);
                    getCarSet(bean);
                }
            }
        });
        progressBar = findViewById(R.id.progressBar);
        caritemlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The series list has no header, so the tapped position indexes listcarSetBeans
                // directly.
                CarSetBean bean = listcarSetBeans.get(position);
                getCarModel(bean);
            }
        });

    }

    /**
     * Posts the series ID. A status of "1" with non-empty data passes the raw RESULT_DATA string
     * to the detail screen, and empty data means the brand is not supported. A progress dialog
     * covers the request and is dismissed on every reply.
     */
    private void getCarModel(final CarSetBean bean) {
        showProgressDialog();
        String url = Constant.URL_GETCARMODEL;
        Map<String, Object> map = new HashMap<>();
        map.put("SETID", bean.getID());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dissProgressDialog();
                try {
                    boolean is_success = false;
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String RESULT_DATA = response.getString("RESULT_DATA");
                        if (!TextUtils.isEmpty(RESULT_DATA)) {
                            Intent intent = new Intent(CarTypeSelectActivity.this, CarModelDetailActivity.class);
                            intent.putExtra("result_data", RESULT_DATA);
                            startActivityForResult(intent, 100);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            // The series is remembered only once the detail screen is launched, so
                            // onActivityResult returns the series the model was picked from.
                            carSetBean_tem = bean;
                        } else {
                            showToastMsg("暂时不支持该品牌");
                        }
                    } else if ("0".equals(STATUS_CODE)) {

                    } else if ("2".equals(STATUS_CODE)) {

                    } else if ("15".equals(STATUS_CODE)) {

                    }
                    // A status of "1" with empty data counts as success here, so only the
                    // unsupported toast appears. Every other status shows the server's RESULT_MSG.
                    if (!is_success) {
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        MyApplication.showToast(RESULT_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                dissProgressDialog();
                showToastMsg("网络异常请重试");
            }
        }, null);
    }

    /**
     * Shows the spinner in place of the series list until the response comes. If the status is not
     * "1", the spinner is hidden and the series list stays hidden, as on a failed request.
     */
    private void getCarSet(final CarBrandBean bean) {
        progressBar.setVisibility(View.VISIBLE);
        caritemlist.setVisibility(View.GONE);

        String url = Constant.URL_GETCARSET;
        Map<String, Object> map = new HashMap<>();
        map.put("BRANDID", bean.getID());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean is_success = false;
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String RESULT_DATA = response.getString("RESULT_DATA");
                        Gson gson = new Gson();
                        List<CarSetBean> beans = gson.fromJson(RESULT_DATA, new TypeToken<List<CarSetBean>>() {
                        }.getType());
                        // The first successful load builds a copy of the parsed list and the
                        // adapter. Later loads reuse both and notify the adapter.
                        if (carSetAdapter == null) {
                            listcarSetBeans = new ArrayList<>(beans);
                            carSetAdapter = new CarSetAdapter(CarTypeSelectActivity.this, listcarSetBeans);
                            caritemlist.setAdapter(carSetAdapter);
                        } else {
                            listcarSetBeans.clear();
                            listcarSetBeans.addAll(beans);
                            carSetAdapter.notifyDataSetChanged();
                        }
                        carBrandBean_tem = bean;
                        // The spinner is swapped back for the list only after the data is in
                        // place.
                        progressBar.setVisibility(View.GONE);
                        caritemlist.setVisibility(View.VISIBLE);
                    } else if ("0".equals(STATUS_CODE)) {

                    } else if ("2".equals(STATUS_CODE)) {

                    } else if ("15".equals(STATUS_CODE)) {

                    }
                    if (!is_success) {
                        progressBar.setVisibility(View.GONE);
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        MyApplication.showToast(RESULT_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // On a transport failure both the spinner and the series list are hidden, leaving
                // the layer empty.
                showToastMsg("网络异常请重试");
                progressBar.setVisibility(View.GONE);
                caritemlist.setVisibility(View.GONE);
            }
        }, null);
    }

    /**
     * Loads the hot brands with no request parameters into the header grid. The response gives a
     * base CAR_BRAND_URL and relative LOGO paths.
     */
    private void getHotCarBrand() {
        String url = Constant.URL_GET_HOT_CAR_BRAND;
        Map<String, Object> map = new HashMap<>();
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    boolean is_success = false;
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String RESULT_DATA = response.getString("RESULT_DATA");
                        String car_brand_url = "" + response.getString("CAR_BRAND_URL");
                        Gson gson = new Gson();
                        List<CarBrandBean> beans = gson.fromJson(RESULT_DATA, new TypeToken<List<CarBrandBean>>() {
                        }.getType());
                        for (CarBrandBean b : beans) {
                            // Each logo path is joined to the base. For example, base "img/" and
                            // logo "a.png" give "img/a.png", which the grid item then loads.
                            b.setLOGO(car_brand_url + b.getLOGO());
                        }
                        // The grid's items are replaced by the new list rather than appended to.
                        hotCarAdapter.replaceAll(beans);
                    } else if ("0".equals(STATUS_CODE)) {

                    } else if ("2".equals(STATUS_CODE)) {

                    } else if ("15".equals(STATUS_CODE)) {

                    }
                    if (!is_success) {
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        MyApplication.showToast(RESULT_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showToastMsg("网络异常请重试");
                // This failure handler also hides the series spinner and list, just as a failed
                // series load does.
                progressBar.setVisibility(View.GONE);
                caritemlist.setVisibility(View.GONE);
            }
        }, null);
    }

    /**
     * Loads every brand, prefixes each logo with CAR_BRAND_URL, sorts by INITIAL, and installs a
     * new CarSortAdapter. The letter sidebar is shown only after this succeeds. A progress dialog
     * covers the request.
     */
    private void getData() {
        String url = Constant.URL_GETCARBRAND;
        Map<String, Object> map = new HashMap<>();
        showProgressDialog();
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                dissProgressDialog();
                try {
                    boolean is_success = false;
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String car_brand_url = "" + response.getString("CAR_BRAND_URL");
                        String RESULT_DATA = response.getString("RESULT_DATA");
                        Gson gson = new Gson();
                        List<CarBrandBean> beans = gson.fromJson(RESULT_DATA, new TypeToken<List<CarBrandBean>>() {
                        }.getType());
                        for (CarBrandBean b : beans) {
                            b.setLOGO(car_brand_url + b.getLOGO());
                        }
                        // Sorting by initial groups brands by letter, so the sidebar's
                        // getPositionForSection can find each letter's first entry. For example,
                        // brands with initials B, A, C become A, B, C.
                        Collections.sort(beans, new Comparator<CarBrandBean>() {
                            @Override
                            public int compare(CarBrandBean o1, CarBrandBean o2) {
                                return o1.getINITIAL().compareTo(o2.getINITIAL());
                            }
                        });
                        // The adapter also receives the base URL. It is replaced on each
                        // successful call, and onCreate calls this once.
                        adapter = new CarSortAdapter(CarTypeSelectActivity.this, beans, car_brand_url);
                        listview.setAdapter(adapter);
                        layout_sidebar.setVisibility(View.VISIBLE);
                    } else if ("0".equals(STATUS_CODE)) {

                    } else if ("2".equals(STATUS_CODE)) {

                    } else if ("15".equals(STATUS_CODE)) {

                    }
                    if (!is_success) {
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        MyApplication.showToast(RESULT_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                dissProgressDialog();
                showToastMsg("网络异常，请重试");
            }
        }, null);
    }

    /**
     * The back text doubles as the screen title and closes the screen through ActivityUtil.
     */
    private void initTitle() {
        TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_title_back.setText("选择品牌");
        tv_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.finish(CarTypeSelectActivity.this);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the model screen started with request 100 is handled. That screen
        // must return extras holding "carmodelbean".
        if (requestCode == 100 && resultCode == RESULT_OK) {
            CarModelBean carmodelbean = data.getExtras().getParcelable("carmodelbean");
            Intent intent = new Intent();
            intent.putExtra("carmodelbean", carmodelbean);
            intent.putExtra("carsetbean", carSetBean_tem);
            intent.putExtra("carbrandbean", carBrandBean_tem);
            // The same intent, carrying model, series and brand, is both broadcast and set as this
            // screen's result. It has no action set.
            sendBroadcast(intent);
            this.setResult(RESULT_OK, intent);
            ActivityUtil.finish(this);
        }
    }
}
