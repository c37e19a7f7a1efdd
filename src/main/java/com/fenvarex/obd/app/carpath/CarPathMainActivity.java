/*
 * Loads one car's trips for a chosen day and shows the day's totals plus a list of trips that
 * grows page by page. Every date change goes through reload, which resets PAGENO to 1 and shows
 * the progress dialog before calling getTrajectory; pull-down does the same without the dialog,
 * and pull-up requests the page PAGENO holds. getTrajectory and getCoordinate both post the stored
 * user's USER_ID and LICENSE_KEY with the car id. Both treat STATUS_CODE "1" as success and "16"
 * as an expired login that leads to the login screen. Any other code toasts RESULT_MSG.
 */
package com.fenvarex.obd.app.carpath;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.CoordinateBean;
import com.fenvarex.obd.app.carpath.bean.RunningTrackBean;
import com.fenvarex.obd.app.carpath.bean.RunningTrackListBean;
import com.fenvarex.obd.app.evaluating.adapter.EvaluatingPathAdapter;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.TimeSelectDialog;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.DateUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 行车轨迹: the day's totals and trips of the car in the "carsbean" extra, 10 trips a page. A tap
 * on a trip loads its route and replays it in CoordinateActivity.
 */
public class CarPathMainActivity extends BaseActivity {
    /**
     * Read once in onCreate; its CAR_ID is sent as CAR_INFO_ID by both requests, so the extra must
     * be present before any load starts.
     */
    private CarsBean carsbean;
    /**
     * The day on display; its millisecond value is sent as SSTART_DATE, so it carries whatever
     * time of day it was created or picked with.
     */
    private Date currentDate;
    /**
     * Page to request next: reset to 1 by reload and pull-down, and raised by one only after a
     * full page of 10 trips arrives.
     */
    private int PAGENO = 1;
    /**
     * Label format for tv_time: year, month and day with Chinese unit characters and no time part.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * tv_1 to tv_6 receive the day's mileage, drive time, average speed, fuel per 100 km, fuel
     * used and cost from each successful page response.
     */
    private TextView tv_time, tv_1, tv_2, tv_3, tv_4, tv_5, tv_6;
    private PullToRefreshListView pull_refresh_list;
    private EvaluatingPathAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_path_main);
        initTitleMenuLeft("行车轨迹", null);
        carsbean = getIntent().getParcelableExtra("carsbean");
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4 = (TextView) findViewById(R.id.tv_4);
        tv_5 = (TextView) findViewById(R.id.tv_5);
        tv_6 = (TextView) findViewById(R.id.tv_6);
        findViewById(R.id.tv_back).setOnClickListener(listener);
        findViewById(R.id.tv_forward).setOnClickListener(listener);
        tv_time.setOnClickListener(listener);
        // Starts at the current moment, which is also the latest date that forward navigation
        // accepts.
        currentDate = new Date();
        tv_time.setText(sdf.format(currentDate));

        adapter = new EvaluatingPathAdapter(this);
        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        pull_refresh_list.setAdapter(adapter);
        // Pull-up starts disabled; getTrajectory turns it on only when a full page suggests more
        // trips exist.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1, which makes the response replace the list instead
                // of appending to it.
                PAGENO = 1;
                getTrajectory();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses PAGENO as left by the last full page, so this fetches the page after the
                // ones already shown.
                getTrajectory();
            }
        });
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list's header row is position 0.
                getCoordinate(adapter.getItem(position - 1));
            }
        });
        // Only the first load and reload show the dialog; loads started by a pull rely on the
        // list's own refresh indicator.
        showProgressDialog();
        getTrajectory();
    }

    /**
     * A new date reloads from page 1; forward stops at today.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taken fresh on each click, so it is both the upper bound for forward steps and the
            // latest date handed to the picker.
            Date maxDate = new Date();
            switch (v.getId()) {
                case R.id.tv_back:
                    // A step back has no lower bound and always reloads from page 1.
                    currentDate = DateUtil.getAfterDate(currentDate, -1);
                    reload();
                    break;
                case R.id.tv_forward:
                    currentDate = DateUtil.getAfterDate(currentDate, 1);
                    // A step that passes now is clamped to now with no reload, so the list stays
                    // unchanged while the label below is redrawn. For example, if the screen shows
                    // today at 10:00, forward gives tomorrow at 10:00, which is later than now, so
                    // the date becomes now.
                    if (currentDate.getTime() > maxDate.getTime()) {
                        currentDate = maxDate;
                        break;
                    }
                    reload();
                    break;
                case R.id.tv_time:
                    // Gives the picker currentDate and maxDate. The pick arrives later in
                    // onDateTimeSet, which sets the date and the label and then reloads from page
                    // 1.
                    TimeSelectDialog.showTimeDialog(getSupportFragmentManager(), currentDate, false, maxDate,
                            null, false, new SlideDateTimeListener() {
                                @Override
                                public void onDateTimeSet(Date date) {
                                    currentDate = date;
                                    tv_time.setText(sdf.format(currentDate));
                                    reload();
                                }
                            });
                    break;
            }
            // Runs after every branch, so the label also follows a clamped date. For the picker
            // branch it still shows the old date until the callback runs.
            tv_time.setText(sdf.format(currentDate));
        }
    };

    /**
     * Used for every date change: page 1 replaces the list, and the dialog covers the screen until
     * the answer arrives.
     */
    private void reload() {
        PAGENO = 1;
        showProgressDialog();
        getTrajectory();
    }

    /**
     * Calls onRefreshComplete only while a pull is active, so loads started from a button leave
     * the list widget alone.
     */
    private void onRefreshComplete() {
        if (pull_refresh_list.isRefreshing())
            pull_refresh_list.onRefreshComplete();
    }

    /**
     * Requests one page of trips for currentDate. Without a stored user it closes the dialog, goes
     * to login and finishes before any network call.
     */
    private void getTrajectory() {
        LoginUserBean user = getUserInfo();
        if (user == null) {
            dissProgressDialog();
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        }
        String url = Constant.URL_TRAJECTORY;
        // Cancels by the same url that is passed as the post's last argument below, so a new date
        // drops a request still pending for the old one.
        VolleyUtil.cancle(url);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("CAR_INFO_ID", carsbean.getCAR_ID());
        map.put("SSTART_DATE", currentDate.getTime());
        map.put("PAGENO", PAGENO);
        // Page size; it must match the 10 checked below, or the test for whether another page
        // exists breaks.
        map.put("LIMIT", 10);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                // Both indicators are cleared before parsing, so a malformed response still leaves
                // the screen usable.
                onRefreshComplete();
                dissProgressDialog();
                try {
                    boolean is_success = false;
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        // The whole response object is parsed as RunningTrackBean, so the totals
                        // and the trip list come from top-level fields.
                        RunningTrackBean bean = new Gson().fromJson(t.toString(), RunningTrackBean.class);
                        tv_1.setText("里程: " + bean.getALL_MILEAGE() + "km");
                        tv_2.setText("时长: " + bean.getALL_DRIVE_TIME());
                        tv_3.setText("均速: " + bean.getALL_SPEED() + "km/h");
                        tv_4.setText("油耗: " + bean.getALL_FUELPERKILO() + "L/100km");
                        tv_5.setText("耗油: " + bean.getALL_OIL() + "L");
                        tv_6.setText("花费: " + bean.getALL_COST() + "元");
                        // A missing list counts as empty, so page 1 then clears the adapter and
                        // paging stops.
                        List<RunningTrackListBean> beans = bean.getList() != null ? bean.getList()
                                : new ArrayList<RunningTrackListBean>();
                        // Page 1 replaces the adapter's rows; later pages append to them.
                        if (PAGENO == 1) {
                            adapter.Update(beans);
                        } else {
                            adapter.Add(beans);
                        }
                        // A full page of 10 means there may be more.
                        if (beans.size() == 10) {
                            // Example: page 1 returns 10 trips, so PAGENO becomes 2 and pull-up
                            // turns on. Page 2 then returns 4, so PAGENO stays 2 and only
                            // pull-down remains.
                            PAGENO++;
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        // Returns early so the RESULT_MSG toast below is skipped after leaving for
                        // login.
                        return;
                    }
                    // Reached with is_success false only for codes other than 1 and 16; a missing
                    // RESULT_MSG throws into the catch below.
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Only the pull indicator is cleared here; the retry is left to the user.
                onRefreshComplete();
                showNoNetwork();
            }
        }, url);
    }

    /**
     * 获取某次行程的坐标序列
     */
    private void getCoordinate(final RunningTrackListBean bean) {
        // Needs the same stored login as the trip list; without it the screen closes and goes to
        // login.
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        }
        String url = Constant.URL_COORDINATE;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("CAR_INFO_ID", carsbean.getCAR_ID());
        // TRACK_ID from the tapped row picks which trip's points the server returns.
        map.put("TRACK_ID", bean.getTRACK_ID());
        // Shown before the post and closed in onResponse, so the screen is covered until the
        // trip's points arrive.
        showProgressDialog();
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                dissProgressDialog();
                try {
                    boolean is_success = false;
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        // COORDINATE_LIST is read as a JSON string and parsed through a TypeToken,
                        // because Gson needs the element type to build an ArrayList of
                        // CoordinateBean.
                        ArrayList<CoordinateBean> collects = new Gson().fromJson(t.getString("COORDINATE_LIST"),
                                new TypeToken<ArrayList<CoordinateBean>>() {
                                }.getType());
                        Intent intent = new Intent(getActivity(), CoordinateActivity.class);
                        // The trip row and its points travel together, as a Parcelable extra and a
                        // Parcelable list.
                        intent.putExtra("runningtracklistbean", bean);
                        intent.putParcelableArrayListExtra("coordinatebeanlist", collects);
                        ActivityUtil.startnewActivity(getActivity(), intent);
                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Only a network notice is shown; nothing is retried.
                showNoNetwork();
            }
        }, url);
    }
}
