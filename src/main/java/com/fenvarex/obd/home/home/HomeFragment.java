/*
 * Builds the home screen around the first car in the application's car list, which every method
 * treats as the current car. It shows a three-page pager (today, week, month) filled with fuel
 * data fetched over HTTP, a drop-down popup for switching cars, and menu tiles that open feature
 * activities. onCreateView binds views and listeners, onActivityCreated builds the pager and popup
 * and starts today's fetch, and onResume refreshes the car labels through setData. Each page is
 * fetched at most once, tracked by isToday, isWeek and isMonth plus a cached summary string per
 * page. Switching car posts to the server, moves the chosen car to index 0 of the shared list,
 * clears those markers and refetches the visible page.
 */
package com.fenvarex.obd.home.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.LocalUserInfoUtil;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsPageChangeListener;
import com.fenvarex.obd.app.carpath.CarPathMainActivity;
import com.fenvarex.obd.app.carpath.bean.RunningTrackBean;
import com.fenvarex.obd.app.check.CarCheckMainActivity;
import com.fenvarex.obd.app.energy.EnergyAnalyzeMainActivity;
import com.fenvarex.obd.app.energy.bean.FuelBean;
import com.fenvarex.obd.app.evaluating.DriveEvaluatingActivity;
import com.fenvarex.obd.app.findcar.FindCarMainActivity;
import com.fenvarex.obd.app.instrument.OnLineInstrumentActivity;
import com.fenvarex.obd.app.longdiscontrol.LongDisControlActivity;
import com.fenvarex.obd.app.msgcentre.MsgCentreMainActivity;
import com.fenvarex.obd.app.mycars.RenewActivity;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.BaseFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.home.adapter.PopCarAdapter;
import com.fenvarex.obd.home.home.fragment.MonthFragment;
import com.fenvarex.obd.home.home.fragment.ToDayFragment;
import com.fenvarex.obd.home.home.fragment.WeekFragment;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment.OnDialogCallBackListener;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.ApkDownLoad;
import com.fenvarex.obd.util.AppUtil;
import com.fenvarex.obd.util.DateUtil;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.http.VolleyUtil.VolleyResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "SimpleDateFormat", "InflateParams", "DefaultLocale", "ClickableViewAccessibility" }) public class  HomeFragment extends BaseFragment {

    private TextView tv_car;
    private TextView tv_home_num;
    private ViewPager viewpager;
    boolean running;
    // Pages in pager order: index 0 is today, 1 is week, 2 is month. Network callbacks write into
    // pages by these fixed indexes, so the order must match the pager positions and the position
    // checks in onPageSelected.
    private List<BaseDataFragment> list;

    // Action of the explicit intent sent to the other package from the no-car dialog in
    // layoutMenuClickListener.
    private final String ACTION_OBD_GOODS = "com.fenvarex.carnt.action.OBD_GOODS";

    private static final String EXTERA_INTENT_CARID = "carId";

    private LinearLayout llPointLayout;
    private ImageView roateIView;
    int progress = 360;
    private Handler handler = null;
    private PopCarAdapter adapter = null;
    private PopupWindow popupWindow;
    // Saved to and restored from instance state. It becomes true after a successful car switch and
    // false after month statistics load.
    private boolean isDataChange = true;
    private TextView oilTView, carInfoTView, servRemindTView;
    // Scratch value that each fetch reassigns at its start. getEnergy derives its date range from
    // it, so it must not be read after a request has been sent.
    private Date currentDate;
    // Month-only pattern, used just for the YEAR_MONTH parameter of getCarStatisticsByMonth.
    // getEnergy uses its own local day-level format.
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
    // Set to true when that page's fetch succeeds. onPageSelected refetches only pages whose flag
    // is still false, and clearMarker resets all three.
    private boolean isToday = false, isWeek = false, isMonth = false;
    // Summary text per page, restored to the oil label when the page is selected again. An empty
    // string means no successful load yet, so the label keeps its current text.
    private String oilDetailForToday = "", oilDetailForWeek = "", oilDetailForMonth = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and not used in any of the methods shown.
        handler = new Handler();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent and returned for the fragment manager to attach.
        View view = inflater.inflate(R.layout.fragment_home_home, null);
        tv_car = (TextView) view.findViewById(R.id.tv_car);
        tv_car.setOnClickListener(listener);
        tv_home_num = (TextView) view.findViewById(R.id.tv_home_num);
        // INVISIBLE, not GONE, so the counter still keeps its space in the layout.
        tv_home_num.setVisibility(View.INVISIBLE);
        roateIView = (ImageView) view.findViewById(R.id.img_roate_obd);
        oilTView = (TextView) view.findViewById(R.id.tv_oil);
        carInfoTView = (TextView) view.findViewById(R.id.tv_car_detail);
        servRemindTView = (TextView) view.findViewById(R.id.tv_serv_remind);
        llPointLayout = (LinearLayout) view.findViewById(R.id.layout_img_tab);
        servRemindTView.setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu1).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu2).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu3).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu4).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu5).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu6).setOnClickListener(layoutMenuClickListener);
        view.findViewById(R.id.layout_menu7).setOnClickListener(layoutMenuClickListener);

        // The car list is read only once, at inflation. The choice of listener for menu 8 stays
        // fixed until the view is rebuilt, even if cars are added or removed later.
        List<CarsBean> carBeans = MyApplication.getInstance().getObdCars();
        if (carBeans != null && carBeans.size() > 0) {
            view.findViewById(R.id.layout_menu8).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets the stored notification count to 0 before anything opens. The shared
                    // listener's menu 8 branch does the same.
                    SharedPreferences sp = getActivity()
                            .getSharedPreferences("notification_odb_name", Context.MODE_PRIVATE);
                    Editor edit = sp.edit();
                    edit.putInt("notification_odb_num", 0);
                    edit.commit();
                    LoginUserBean user = getUserInfo();
                    if (user == null) {
                        AppUtil.showLoginDialog(getActivity(), getChildFragmentManager(), 0);
                    } else {
                        // Re-reads the list at click time and takes index 0, so it expects the
                        // list still to be non-empty. Unlike the shared listener, this path never
                        // consults IS_OBD.
                        List<CarsBean> carBeans = MyApplication.getInstance().getObdCars();
                        Intent intent = new Intent(getActivity(), MsgCentreMainActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("carId", carBeans.get(0).getCAR_ID());
                        ActivityUtil.startnewActivity(getActivity(), intent);
                    }
                }
            });
        } else {
            view.findViewById(R.id.layout_menu8).setOnClickListener(layoutMenuClickListener);
        }
        return view;
    }

    // initViewPager must run before setCurrentItem, because it creates the viewpager reference. It
    // also selects page 0 and fetches today, so a restored page index is applied only after that.
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            isDataChange = savedInstanceState.getBoolean("isDataChange");
            int page = savedInstanceState.getInt("page");
            initViewPager();
            initPop();
            viewpager.setCurrentItem(page);
        } else {
            initViewPager();
            initPop();
        }

        // Starts a continuous rotation on the image with a linear interpolator. onDestroy clears
        // it.
        Animation operatingAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_center);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        if (operatingAnim != null) {
            roateIView.startAnimation(operatingAnim);
        }
    }
    // Builds the three pages, one indicator dot per page, and an adapter backed by list. It then
    // selects page 0 and starts today's fetch. It needs getView() to be non-null, so it must run
    // after onCreateView.
    private void initViewPager() {
        viewpager = (ViewPager) getView().findViewById(R.id.viewpager);
        list = new ArrayList<BaseDataFragment>();
        ToDayFragment tab1 = new ToDayFragment();
        WeekFragment tab2 = new WeekFragment();
        MonthFragment tab3 = new MonthFragment();
        list.add(tab1);
        list.add(tab2);
        list.add(tab3);

        // One dot per page, three in all, with the first one focused and a 3dp right margin.
        // onPageSelected updates them by child index.
        for (int i = 0; i <= 2; i++) {
            ImageView img2 = new ImageView(getActivity());
            if (i == 0) {
                img2.setBackgroundResource(R.drawable.banner_point_focus);
            } else {
                img2.setBackgroundResource(R.drawable.banner_point_unfocus);
            }
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp2.rightMargin = DensityUtil.dip2px(getActivity(), 3);
            img2.setLayoutParams(lp2);
            llPointLayout.addView(img2);
        }

        FragmentPagerAdapter pageAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {

            public int getCount() {
                return list.size();
            }

            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // After a state restore, the fragment manager reattaches the fragment it already
                // holds for this position instead of calling getItem. The list entry is swapped
                // for that instance so that later setData calls reach the page that is actually on
                // screen.
                BaseDataFragment fragment = (BaseDataFragment) super.instantiateItem(container, position);
                // 用实际挂载的Fragment实例替换列表中的旧实例
                if (list.get(position) != fragment) {
                    list.remove(position);
                    list.add(position, fragment);
                }
                return fragment;
            }
        };
        viewpager.setAdapter(pageAdapter);
        // A limit equal to the page count keeps all three pages alive. That way a response for a
        // page that is off screen still lands on a fragment whose view exists.
        viewpager.setOffscreenPageLimit(list.size());
        viewpager.setOnPageChangeListener(new AbsPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Maps the position to a dot index. With three pages and three dots, position and
                // dot index are equal.
                int arg0 = position % 3;
                for (int i = 0; i < llPointLayout.getChildCount(); i++) {
                    View view = llPointLayout.getChildAt(i);
                    if (arg0 == i) {
                        view.setBackgroundResource(R.drawable.banner_point_focus);
                    } else {
                        view.setBackgroundResource(R.drawable.banner_point_unfocus);
                    }
                }
                // Fetches only pages not yet loaded. Week and month share getEnergy, with 1 or 2
                // choosing the range.
                if (position == 0 && !isToday) {
                    getTrajectory();
                } else if (position == 1 && !isWeek) {
                    getEnergy(1);
                } else if (position == 2 && !isMonth) {
                    getEnergy(2);
                }
                // Shows the cached summary for the selected page. If the cache is empty because
                // the fetch is still pending or failed, the previous page's text stays until a
                // response arrives.
                if (position == 0 && !TextUtils.isEmpty(oilDetailForToday)) {
                    oilTView.setText(oilDetailForToday);
                } else if (position == 1 && !TextUtils.isEmpty(oilDetailForWeek)) {
                    oilTView.setText(oilDetailForWeek);
                } else if (position == 2 && !TextUtils.isEmpty(oilDetailForMonth)) {
                    oilTView.setText(oilDetailForMonth);
                }
            }
        });
        // On a freshly set adapter the pager is already at 0, so this does not fire
        // onPageSelected. That is why today's fetch is called explicitly on the next line.
        viewpager.setCurrentItem(0);
        getTrajectory();
    }

    // The popup lists the cars for switching. The adapter starts with no data and receives the car
    // list in setData. Focusable lets the popup take key input such as back, and the empty
    // background drawable is the usual prerequisite for that dismissal.
    private void initPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_drop_down, null);
        ListView listview_pop = (ListView) contentView.findViewById(R.id.listview_pop);
        popupWindow = new PopupWindow();
        popupWindow.setContentView(contentView);
        adapter = new PopCarAdapter(getActivity(), null);
        listview_pop.setAdapter(adapter);
        popupWindow.setWidth(LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        listview_pop.setOnItemClickListener(itemListener);
    }

    // Fills the car labels and the popup list from the current list. Index 0 supplies the licence,
    // brand and model, and the service date that controls the reminder. With no cars, labels and
    // pages are cleared and a zero summary is shown.
    private void setData() {
        List<CarsBean> carBeans = MyApplication.getInstance().getObdCars();
        if (carBeans != null && carBeans.size() > 0) {
            tv_car.setText(carBeans.get(0).getLICENCE());
            carInfoTView.setText(carBeans.get(0).getBRAND() + carBeans.get(0).getSET());
            Calendar theCa = Calendar.getInstance();
            Date date = new Date();
            // SERV_DATE is parsed as epoch milliseconds, so a null or non-numeric value throws
            // NumberFormatException here.
            date.setTime(Long.parseLong(carBeans.get(0).getSERV_DATE()));
            theCa.setTime(date);
            theCa.add(Calendar.DATE, -30);
            Date time = theCa.getTime();
            // The reminder appears once now is no more than 30 days before the service date. For
            // example, a service date 40 days ahead puts the threshold 10 days ahead, so it stays
            // hidden. A date 20 days ahead puts the threshold 10 days ago, so it is shown. Past
            // dates also show it.
            if (System.currentTimeMillis() >= time.getTime()) {
                servRemindTView.setVisibility(View.VISIBLE);
            } else {
                servRemindTView.setVisibility(View.GONE);
            }
        } else {// 当没有车辆信息的时候，所有的东西全部清空
            tv_car.setText("");
            carInfoTView.setText("");
            // Clears each page's data. The null check skips pages whose view has not been created
            // yet.
            for (BaseDataFragment page : list) {
                if (page.getView() != null) page.setData(null); // a page restored before its view exists keeps its layout's 00
            }
            oilTView.setText("已消耗0升燃油,大概花费0元");
        }
        // The adapter may receive a null list when there are no cars.
        adapter.setCarsBean(carBeans);
        adapter.notifyDataSetChanged();
    }

    // Fetches fuel data for the week page (1) or the month page (2) and writes the result into
    // list at that index, with a summary on the oil label. It does nothing when no user is logged
    // in.
    public void getEnergy(final int isWeekOrMon) {
        LoginUserBean bean = MyApplication.getInstance().getLoginUser();
        if (bean == null) return;
        currentDate = new Date();
        // Ranges are anchored on yesterday, so today never counts in week or month figures.
        currentDate = DateUtil.getAfterDate(currentDate, -1);
        // 按周统计时，取昨天所在周的周一作为开始日期
        if (isWeekOrMon == 1) {
            currentDate = DateUtil.getMonday(currentDate);
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String mydate = sdf.format(currentDate);
        String startDate = mydate;
        // Used only for the week case, where the end is Monday plus six days, making a Monday to
        // Sunday week. For any other value than 1 or 2, endDate stays empty and startDate is
        // yesterday.
        Date date_tmp = DateUtil.getAfterDate(currentDate, 6);
        String endDate = "";
        if (isWeekOrMon == 1) {
            endDate = sdf.format(date_tmp);
        } else if (isWeekOrMon == 2) {
            // Both month bounds come from DateUtil.getFirstDayOfMonth on yesterday's date, with
            // false for the start and true for the end.
            startDate = sdf.format(DateUtil.getFirstDayOfMonth(currentDate, false));
            endDate = sdf.format(DateUtil.getFirstDayOfMonth(currentDate, true));
        }
        
        String url = Constant.URL_ENERGY;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", bean.getUSER_ID());
        map.put("LICENSE_KEY", bean.getLICENSE_KEY());
        // Reads the car from getCarsBean(), while the other fetches read getObdCars(). An empty
        // CAR_INFO_ID is sent when that list is null.
        if (MyApplication.getInstance().getCarsBean() != null) {
            map.put("CAR_INFO_ID", MyApplication.getInstance().getCarsBean().get(0).getCAR_ID());
        } else {
            map.put("CAR_INFO_ID", "");
        }
        map.put("SECONOMIZE", "广东");
        map.put("STARTDATE", startDate);
        map.put("ENDDATE", endDate);
        // The request is sent with a null tag, and no VolleyUtil.cancle runs beforehand, so an
        // earlier week or month request is not cancelled.
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject t) {
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        Gson gson = new Gson();
                        FuelBean bean = gson.fromJson(t.toString(), (new TypeToken<FuelBean>() {
                        }.getType()));
                        // The page receives the bean before empty fields are defaulted. Only the
                        // summary string is guaranteed to show 0 for a missing value. For example,
                        // SGASVAL "12.5" with an empty SCOST gives 12.5 litres and 0 cost.
                        if (isWeekOrMon == 1) {
                            isWeek = true;
                            list.get(1).setData(bean);
                            if (TextUtils.isEmpty(bean.getSGASVAL())) {
                                bean.setSGASVAL("0");
                            }
                            if (TextUtils.isEmpty(bean.getSCOST())) {
                                bean.setSCOST("0");
                            }
                            oilDetailForWeek = "已消耗" + bean.getSGASVAL() + "升燃油,大概花费" + bean.getSCOST() + "元";
                            oilTView.setText(oilDetailForWeek);
                        } else if (isWeekOrMon == 2) {
                            isMonth = true;
                            list.get(2).setData(bean);
                            if (TextUtils.isEmpty(bean.getSGASVAL())) {
                                bean.setSGASVAL("0");
                            }
                            if (TextUtils.isEmpty(bean.getSCOST())) {
                                bean.setSCOST("0");
                            }
                            oilDetailForMonth = "已消耗" + bean.getSGASVAL() + "升燃油,大概花费" + bean.getSCOST() + "元";
                            oilTView.setText(oilDetailForMonth);
                        }
                    }
                    // Any status other than "1" shows RESULT_MSG. If that key is missing,
                    // getString throws JSONException, which is caught and only printed, and the
                    // week or month flag stays false.
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, null);
    }

    // Fetches today's track summary for the current car and fills page 0 and the oil label. It
    // does nothing without a logged-in user.
    private void getTrajectory() {
        if (getUserInfo() == null) return;
        String url = Constant.URL_TRAJECTORY;
        // Cancels any pending request tagged with this URL, and the new request uses the same tag.
        // Only the latest request for today's page can still deliver a response.
        VolleyUtil.cancle(url);
        currentDate = new Date();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", getUserInfo().getUSER_ID());
        map.put("LICENSE_KEY", getUserInfo().getLICENSE_KEY());
        // CAR_INFO_ID is left out entirely when there are no cars, rather than sent empty as in
        // getEnergy.
        if (MyApplication.getInstance().getObdCars() != null && MyApplication.getInstance().getObdCars().size() != 0) {
            map.put("CAR_INFO_ID", MyApplication.getInstance().getObdCars().get(0).getCAR_ID());
        }
        // SSTART_DATE is sent as epoch milliseconds for now, asking for page 1 with at most 10
        // entries.
        map.put("SSTART_DATE", currentDate.getTime());
        map.put("PAGENO", 1);
        map.put("LIMIT", 10);
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject t) {
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        Gson gson = new Gson();
                        RunningTrackBean bean = gson.fromJson(t.toString(), (new TypeToken<RunningTrackBean>() {
                        }.getType()));
                        list.get(0).setData(bean);
                        if (TextUtils.isEmpty(bean.getALL_OIL())) {
                            bean.setALL_OIL("0");
                        }
                        if (TextUtils.isEmpty(bean.getALL_COST())) {
                            bean.setALL_COST("0");
                        }
                        oilDetailForToday = "已消耗" + bean.getALL_OIL() + "升燃油,大概花费" + bean.getALL_COST() + "元";
                        oilTView.setText(oilDetailForToday);
                        isToday = true;
                    }
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    list.get(0).setData(null);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    // Clears every page's loaded marker and cached summary, so each page fetches again for the
    // newly chosen car when it is next selected.
    private void clearMarker() {
        isToday = false;
        isWeek = false;
        isMonth = false;
        oilDetailForToday = "";
        oilDetailForWeek = "";
        oilDetailForMonth = "";
    }

    // Asks the server to make the given car the user's current one. On status "1" it reorders the
    // shared list, refreshes the labels and the visible page. On "16" it shows a message and sends
    // the user to login. A null bean does nothing, and no user shows a login prompt.
    private void UpdateUseCar(final CarsBean bean) {
        LoginUserBean info = getUserInfo();
        if (info == null)
            showToastMsg("请先登录");
        else if (bean != null) {
            String url = Constant.URL_UPDATEUSECAR;
            Map<String, Object> map = new HashMap<String, Object>(3);
            map.put("USER_ID", info.getUSER_ID());
            map.put("LICENSE_KEY", info.getLICENSE_KEY());
            map.put("CAR_INFO_ID", bean.getCAR_ID());
            // Cancels an unfinished switch request before the new one starts, and the progress
            // dialog is dismissed in onResponse.
            VolleyUtil.cancle(url);
            showProgressDialog();
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

                @Override
                public void onResponse(JSONObject t) {
                    dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            List<CarsBean> carBeans = MyApplication.getInstance().getObdCars();
                            // Removing the car and reinserting it at 0 makes it current for every
                            // reader of index 0. For example, [A, B, C] with C picked becomes [C,
                            // A, B]. This must happen before setData and the refetch, since both
                            // read index 0.
                            carBeans.remove(bean);
                            carBeans.add(0, bean);
                            adapter.notifyDataSetChanged();
                            tv_car.setText("" + bean.getLICENCE());
                            carInfoTView.setText(bean.getBRAND() + bean.getSET());
                            MyApplication.getInstance().updateUserCarId(bean.getCAR_ID());
                            // Markers are cleared so that pages not visible now also refetch for
                            // the new car when selected. Only the current page is refetched
                            // immediately.
                            clearMarker();
                            setData();
                            isDataChange = true;
                            if (viewpager.getCurrentItem() == 0) {
                                getTrajectory();
                            } else if (viewpager.getCurrentItem() == 1) {
                                getEnergy(1);
                            } else if (viewpager.getCurrentItem() == 2) {
                                getEnergy(2);
                            }
                        } else if ("16".equals(STATUS_CODE)) {
                            showToastMsg("帐号异常,请重新登录");
                            move2Login();
                            return;
                        }
                        // After the "16" branch returns, this only covers statuses other than "1"
                        // and "16".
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
                    showNoNetwork();
                }
            }, url);
        }
    }

    // Opens the car popup below layout_menu, matching that view's width. The height is 50dp per
    // car, capped at two thirds of the screen. For example, 3 cars at density 3 give 450px, while
    // 20 cars give 3000px and are capped at 1280px on a 1920px screen. With no cars nothing opens.
    private OnClickListener listener = new OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.tv_car:
                List<CarsBean> carBeans_tmp = MyApplication.getInstance().getObdCars();
                if (carBeans_tmp != null && carBeans_tmp.size() > 0) {
                    View view = getView().findViewById(R.id.layout_menu);
                    
                    int myheight = carBeans_tmp.size() * DensityUtil.dip2px(getActivity(), 50);
                    DisplayMetrics metri = DensityUtil.getDisplayMetrics(getActivity());
                    if(myheight>metri.heightPixels*2/3) myheight = metri.heightPixels*2/3;
                    popupWindow.setHeight(myheight);
                    popupWindow.setWidth(view.getWidth());
                    popupWindow.showAsDropDown(view);
                }
                break;
            default:
                break;
            }
        }
    };

    // Requests the current car's statistics for the month of the given date, formatted as yyyy-MM.
    // On success it reads four fields and clears isDataChange. If any of them is missing,
    // getString throws and isDataChange stays unchanged. It returns early with no cars or no user,
    // and the dialog is dismissed on any response.
    public void getCarStatisticsByMonth(final Date date, final boolean showDialog) {
        String url = Constant.URL_GETCARSTATISTICSBYMONTH;
        List<CarsBean> carbeans_tmp = MyApplication.getInstance().getObdCars();
        if (carbeans_tmp == null || carbeans_tmp.size() == 0) {
            return;
        }
        final CarsBean carbean = carbeans_tmp.get(0);
        LoginUserBean user = getUserInfo();
        if (user == null)
            return;
        // Cancels an earlier statistics request with the same URL tag before starting this one.
        VolleyUtil.cancle(url);
        if (showDialog)
            showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>(4);
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("CAR_INFO_ID", carbean.getCAR_ID());
        map.put("YEAR_MONTH", sdf.format(date));
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                dissProgressDialog();
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String scost = t.getString("SCOST");
                        String hundredg_asval = t.getString("HUNDREDG_ASVAL");
                        String ALLMILEAGE = t.getString("ALLMILEAGE");
                        String MILEAGE = t.getString("MILEAGE");
                       
                        isDataChange = false;
                    } else if ("16".equals(STATUS_CODE)) {
                        showToastMsg("帐号异常,请重新登录");
                        move2Login();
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
                showNoNetwork();
            }
        }, url);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the labels and popup reflect changes made to the car list
        // elsewhere.
        setData();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onActivityCreated, where the page is reselected after the pager is rebuilt.
        outState.putInt("page", viewpager.getCurrentItem());
        outState.putBoolean("isDataChange", isDataChange);
        super.onSaveInstanceState(outState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the rotation started in onActivityCreated.
        roateIView.clearAnimation();
    }

    // Handles the menu tiles and the service reminder. Without a user it shows the login dialog.
    // Without cars it shows a dialog offering to open or download another app. Otherwise it builds
    // an intent for the tapped view and starts it only when the current car's IS_OBD is not "0".
    private OnClickListener layoutMenuClickListener = new OnClickListener() {

        @Override
        public void onClick(View clickedView) {
            LoginUserBean user = getUserInfo();
            if (user == null) {
                AppUtil.showLoginDialog(getActivity(), getChildFragmentManager(), 0);
            } else {
                List<CarsBean> carBeans = MyApplication.getInstance().getObdCars();
                if (carBeans == null || carBeans.size() == 0) {
                    NoticetDialogFragment fragment = new NoticetDialogFragment();
                    fragment.setContent("主银，一不小心被您发现了，进入宝藏需要开启“车网通爱车盒子”，赶快申领一个吧！");
                    fragment.show(getChildFragmentManager(), NoticetDialogFragment.class.getName() + 1);
                    fragment.setButtonOkText("开启");
                    fragment.setButtonCancleText("放弃");
                    fragment.setListener(new OnDialogCallBackListener() {

                        @Override
                        public void onConfirm() {
                            Intent intent = new Intent();
                            LoginUserBean userBean = getUserInfo();
                            // A null launch intent means the package is not installed. If it is
                            // installed, an explicit action intent to it carries the user name,
                            // the stored password and the user id. If it is not, the APK is
                            // downloaded instead.
                            Intent intentGotoCarnt = getActivity().getPackageManager()
                                    .getLaunchIntentForPackage("com.fenvarex.carnt");
                            if (intentGotoCarnt != null) {
                                intent.putExtra("intent_extra_obd_user_name", userBean.getUSERNAME());
                                intent.putExtra("intent_extra_obd_user_pwd",
                                        LocalUserInfoUtil.getLoginUserPwd(getActivity()));
                                intent.putExtra("intent_extra_obd_user_id", getUserInfo().getUSER_ID());
                                intent.setAction(ACTION_OBD_GOODS);
                                intent.setPackage("com.fenvarex.carnt");
                                startActivity(intent);
                            } else {// 如果没有下载车网通
                                new ApkDownLoad(getActivity(), Constant.CARNET_DOWNLOAD_URL, "车网通", "下载完成之后自动安装")
                                        .execute();
                            }
                        }

                        @Override
                        public void onCancle() {
                            fragment.dismiss();
                        }
                    });
                    // Returning here ensures that no tile action runs without a car.
                    return;
                }
                Intent intent = null;
                switch (clickedView.getId()) {
                case R.id.tv_serv_remind:// 服务续费
                    intent = new Intent(getActivity(), RenewActivity.class);
                    intent.putExtra("carsbean", carBeans.get(0));
                    break;
                case R.id.layout_menu1:// 找车
                    // The size checks repeat the guard above, so for every known view id an intent
                    // is always built unless the privacy check returns first.
                    if (carBeans != null && carBeans.size() > 0) {
                        intent = new Intent(getActivity(), FindCarMainActivity.class);
                        intent.putExtra("carsbean", carBeans.get(0));
                    }
                    break;
                case R.id.layout_menu2:// 远程控制
                    if (carBeans != null && carBeans.size() > 0) {
                        CarsBean carBean = carBeans.get(0);
                        // Blocks non-owners only when PRIVACY is "1". Owners, and cars with any
                        // other PRIVACY value, get through. Menu 6 applies the same rule.
                        if (!user.getUSER_ID().equals(carBean.getOWNER_ID()) && "1".equals(carBean.getPRIVACY())) {
                            showToastMsg("车主设置了隐私,您不能查看");
                            return;
                        }
                        intent = new Intent(getActivity(), LongDisControlActivity.class);
                        intent.putExtra("carsbean", carBeans.get(0));
                    }
                    break;
                case R.id.layout_menu3:// 爱车检测
                    if (carBeans != null && carBeans.size() > 0) {
                        intent = new Intent(getActivity(), CarCheckMainActivity.class);
                        intent.putExtra("carsbean", carBeans.get(0));
                    }
                    break;
                case R.id.layout_menu4:// 在线仪表
                    if (carBeans != null && carBeans.size() > 0) {
                        intent = new Intent(getActivity(), OnLineInstrumentActivity.class);
                        intent.putExtra("carsbean", carBeans.get(0));
                    }
                    break;
                case R.id.layout_menu5:// 能耗分析
                    if (carBeans != null && carBeans.size() > 0) {
                        CarsBean carBean = carBeans.get(0);
                        intent = new Intent(getActivity(), EnergyAnalyzeMainActivity.class);
                        intent.putExtra("carsbean", carBean);
                    }
                    break;
                case R.id.layout_menu6:// 行车轨迹
                    if (carBeans != null && carBeans.size() > 0) {
                        CarsBean carBean = carBeans.get(0);
                        if (!user.getUSER_ID().equals(carBean.getOWNER_ID()) && "1".equals(carBean.getPRIVACY())) {
                            showToastMsg("车主设置了隐私,您不能查看");
                            return;
                        }
                        intent = new Intent(getActivity(), CarPathMainActivity.class);
                        intent.putExtra("carsbean", carBeans.get(0));
                    }
                    break;
                case R.id.layout_menu7:// 驾驶评价
                    if (carBeans != null && carBeans.size() > 0) {
                        CarsBean carBean = carBeans.get(0);
                        intent = new Intent(getActivity(), DriveEvaluatingActivity.class);
                        intent.putExtra("carsbean", carBean);
                    }
                    break;
                case R.id.layout_menu8:// 消息中心
                    if (carBeans != null && carBeans.size() > 0) {
                        SharedPreferences sp = getActivity().getSharedPreferences("notification_odb_name",
                                Context.MODE_PRIVATE);
                        Editor edit = sp.edit();
                        edit.putInt("notification_odb_num", 0);
                        edit.commit();
                        intent = new Intent(getActivity(), MsgCentreMainActivity.class);
                        intent.putExtra("type", 0);
                        intent.putExtra("carId", carBeans.get(0).getCAR_ID());
                    }
                    break;
                default:
                    break;
                }
                // The intent stays null for unknown view ids. The IS_OBD gate applies to every
                // tile, including renewal and the message centre, and expects IS_OBD to be
                // non-null.
                if (intent != null) {
                    if (carBeans.get(0).getIS_OBD().equals("0")) {
                        showToastMsg("非obd车不能使用该模块");
                    } else {
                        ActivityUtil.startnewActivity(getActivity(), intent);
                    }
                }
            }
        }

    };

    // Dismisses the popup and sends the switch request for the tapped car. Choosing the car
    // already shown still sends the request and refetches.
    private OnItemClickListener itemListener = new OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final CarsBean bean = adapter.getItem(position);
            popupWindow.dismiss();
            if (bean.getLICENCE().equals(tv_car.getText())) {
                UpdateUseCar(bean);
            } else
                UpdateUseCar(bean);

        }

    };

}
