/*
 * Two-tab renewal screen in which a ViewPager holds RenewTab1Fragment and RenewTab2Fragment, both
 * built from the CarsBean extra. The tab labels switch pages on click, and a sliding indicator
 * view is animated under the selected label. The second tab's records are fetched by
 * getPaymentRecords the first time that tab is shown without data. getPaymentRecords posts the
 * user's credentials, car id and tab2's page number, then feeds the parsed list and record count
 * back into tab2. currIndex and position_one are shared by the page listener and the animation,
 * and a RESULT_OK for request 102 also closes this screen with RESULT_OK.
 */
package com.fenvarex.obd.app.mycars;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsPageChangeListener;
import com.fenvarex.obd.app.mycars.adapter.MyBasePagerAdapter;
import com.fenvarex.obd.app.mycars.bean.RenewTab2Bean;
import com.fenvarex.obd.app.mycars.fragment.RenewTab1Fragment;
import com.fenvarex.obd.app.mycars.fragment.RenewTab2Fragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.DensityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RenewActivity extends BaseActivity {
    private TextView tv_tab1, tv_tab2;
    private View view_tab;
    private RenewTab1Fragment tab1;
    private RenewTab2Fragment tab2;
    private ViewPager viewpager;
    /**
     * Index of the page selected last; onPageSelected reads it before overwriting it so it knows
     * which way to slide the indicator.
     */
    private int currIndex = 0;
    /**
     * Half the screen width in pixels, which is the distance the indicator moves between the two
     * tabs.
     */
    private int position_one;// 动画图片偏移量

    private CarsBean carsbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_renew);
        initTitleMenuLeft("我要续费", null);
        // Passed to both fragments and used for CAR_INFO_ID in getPaymentRecords, so the caller
        // must supply it.
        carsbean = getIntent().getParcelableExtra("carsbean");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        // Page 0 is the starting page, so its label starts selected; onPageSelected keeps both
        // labels in step after that.
        tv_tab1.setSelected(true);
        initWidth();
        initViewPager();
        tv_tab1.setOnClickListener(listener);
        tv_tab2.setOnClickListener(listener);
    }

    /**
     * 初始化宽度
     */
    private void initWidth() {
        // Sizes the indicator to half the screen minus 10 dp on each side. For example, a 1080 px
        // screen at density 3 gives position_one 540 and an indicator 540 - 60 = 480 px wide with
        // 30 px margins.
        view_tab = findViewById(R.id.view_tab);
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        position_one = width / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view_tab.getLayoutParams();
        lp.width = position_one - DensityUtil.dip2px(getActivity(), 20);
        lp.leftMargin = DensityUtil.dip2px(getActivity(), 10);
        lp.rightMargin = DensityUtil.dip2px(getActivity(), 10);
    }

    private void initViewPager() {
        tab1 = RenewTab1Fragment.newInstance(carsbean);
        tab2 = RenewTab2Fragment.newInstance(carsbean);
        List<BaseDataFragment> list = new ArrayList<BaseDataFragment>(2);
        list.add(tab1);
        list.add(tab2);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        // A limit above the page count keeps both fragments alive, so tab2's loaded list survives
        // a switch back to tab 0.
        viewpager.setOffscreenPageLimit(5);
        MyBasePagerAdapter adapter = new MyBasePagerAdapter(getSupportFragmentManager(), list);
        viewpager.setAdapter(adapter);
        viewpager.setOnPageChangeListener(new AbsPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Animation animation = null;
                // Only a real move between page 0 and page 1 creates an animation; when the
                // animation stays null, the label states and loading below are left as they were.
                switch (position) {
                    case 0:
                        if (currIndex == 1) {
                            animation = new TranslateAnimation(position_one, 0, 0, 0);
                        }
                        break;
                    case 1:
                        if (currIndex == 0) {
                            animation = new TranslateAnimation(0, position_one, 0, 0);
                        }
                        break;
                    default:
                        break;
                }
                currIndex = position;
                if (animation != null) {
                    animation.setFillAfter(true);// True:图片停在动画结束位置
                    animation.setDuration(200);
                    view_tab.startAnimation(animation);
                    if (currIndex == 0) {
                        tv_tab1.setSelected(true);
                        tv_tab2.setSelected(false);
                    } else {
                        tv_tab1.setSelected(false);
                        tv_tab2.setSelected(true);
                        // Fetches records only while tab2 has none, so returning to the tab does
                        // not fetch them again.
                        if (!tab2.hasData()) {
                            showProgressDialog();
                            getPaymentRecords();
                        }
                    }
                }
            }

        });
    }

    /**
     * Any view other than tv_tab1 counts as the second tab; setCurrentItem then triggers
     * onPageSelected, which runs the animation and loading.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(tv_tab1)) {
                if (viewpager.getCurrentItem() != 0) {
                    viewpager.setCurrentItem(0);
                }
            } else {
                if (viewpager.getCurrentItem() != 1) {
                    viewpager.setCurrentItem(1);
                }
            }
        }
    };

    /**
     * Needs a logged-in user; otherwise it dismisses the dialog, sends the user to login and
     * finishes. On STATUS_CODE 1, RESULT_DATA is a JSON array string that Gson parses into
     * RenewTab2Bean items for tab2.initOrAdd, and RECORD_NUM goes to setSerCount. Code 16 goes to
     * login and finishes, and any other code toasts RESULT_MSG.
     */
    public void getPaymentRecords() {
        String url = Constant.URL_GETPAYMENTRECORDS;
        LoginUserBean user = getUserInfo();
        if (null == user) {
            dissProgressDialog();
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("USER_ID", user.getUSER_ID());
            map.put("LICENSE_KEY", user.getLICENSE_KEY());
            map.put("CAR_INFO_ID", carsbean.getCAR_ID());
            // The page number comes from tab2, so the paging state lives in the fragment.
            map.put("PAGE_NO", tab2.getPAGE_NO());
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

                @Override
                public void onResponse(JSONObject response) {
                    MyLog.out(response.toString());
                    // The refresh indicator and the dialog are stopped before parsing, so they end
                    // even when parsing throws.
                    tab2.onRefreshComplete();
                    dissProgressDialog();
                    try {
                        boolean is_success = false;
                        String STATUS_CODE = response.getString("STATUS_CODE");
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            String RESULT_DATA = response.getString("RESULT_DATA");
                            String RECORD_NUM = response.getString("RECORD_NUM");
                            Gson gson = new Gson();
                            // The anonymous TypeToken keeps the List element type for Gson, which
                            // type erasure would otherwise lose.
                            List<RenewTab2Bean> beans =gson.fromJson(RESULT_DATA, new TypeToken<List<RenewTab2Bean>>() {}.getType());
                            tab2.initOrAdd(beans);
                            tab2.setSerCount(RECORD_NUM);
                        } else if ("16".equals(STATUS_CODE)) {
                            showLoginKeyRunOutMsg();
                            move2Login();
                            finish();
                            return;
                        }
                        if (!is_success) {
                            String RESULT_MSG = response.getString("RESULT_MSG");
                            showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                    tab2.onRefreshComplete();
                }
            }, url);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 102 passes the success on to this activity's caller and
        // closes this screen.
        if (resultCode == Activity.RESULT_OK && requestCode == 102) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }
}
