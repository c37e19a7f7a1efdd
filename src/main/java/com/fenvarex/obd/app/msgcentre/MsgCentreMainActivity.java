/*
 * Lists the user's notifications in a pull-to-refresh list, treating a page of ten as full, and
 * lets the user select entries and delete them on the server. pageAllNotification loads pages into
 * MsgMainAdapter. A pull-down resets pageNo to 1 and replaces the data, and a pull-up appends the
 * next page for as long as the last page came back full. Tapping the select label puts the adapter
 * into selection mode and then switches between selecting all and none. btn_ok sends the chosen
 * ids to deleteNotificationById, and btn_cancle leaves selection mode. Opening the sort screen
 * registers MsgReceiver, which removes single entries by id when actionMsgRemove is broadcast. A
 * missing user, or status 16 from any call, sends the user to login and finishes.
 */
package com.fenvarex.obd.app.msgcentre;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.msgcentre.adapter.MsgMainAdapter;
import com.fenvarex.obd.app.msgcentre.bean.MsgMainBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.ViewUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息记录
 */
public class MsgCentreMainActivity extends BaseActivity {

    /**
     * Action the receiver listens for. A broadcast with this action and a "selectid" extra removes
     * that entry from the list.
     */
    public static final String actionMsgRemove = MsgCentreMainActivity.class.getName() + "actionMsgRemove";

    private static final String EXTERA_INTENT_CARID = "carId";

    /**
     * Comes from the "MyMessage" extra. When it is true, list requests leave out carinfoid.
     */
    private boolean myMessage;

    private MsgMainAdapter adapter = null;
    private TextView tv_select;
    private Button btn_ok;
    private View layout_delect;

    private PullToRefreshListView pull_refresh_list;

    private MsgReceiver receiver;

    private String tag = MsgCentreMainActivity.class.getName();

    private String[] TYPES = {"OBD", "SYSTEM"};
    /**
     * Comes from the "type" extra and is -1 when the extra is absent. It is only passed on to
     * MsgSortActivity.
     */
    private int type = 0;
    /**
     * Sent as carinfoid unless myMessage is set.
     */
    private String carId;

    /**
     * The next page to request. It starts at 1, grows by one after each full page, and a pull-down
     * resets it.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_centre_main);

        type = getIntent().getIntExtra("type", -1);
        carId = getIntent().getStringExtra("carId");
        myMessage = getIntent().getBooleanExtra("MyMessage", false);

        tv_select = (TextView) findViewById(R.id.tv_select);

        pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
        layout_delect = findViewById(R.id.layout_delect);
        btn_ok = (Button) findViewById(R.id.btn_ok);

        tv_select.setOnClickListener(listener);

        btn_ok.setOnClickListener(listener);
        findViewById(R.id.tv_title_back).setOnClickListener(listener);
        findViewById(R.id.img_title_right).setOnClickListener(listener);

        findViewById(R.id.btn_cancle).setOnClickListener(listener);

        // msg_keys and information_record_icons are parallel arrays: entry i pairs a message key
        // with the name of a drawable. The loop runs over the icon names, so msg_keys must be at
        // least as long as that array.
        int[] msg_keys = getResources().getIntArray(R.array.msg_keys);
        String[] information_record_icons = getResources().getStringArray(R.array.information_record_icons);

        SparseIntArray array = new SparseIntArray();
        for (int i=0;i<information_record_icons.length;i++){
            int id = ViewUtil.getIdentifier(getActivity(), information_record_icons[i], "drawable", getActivity().getPackageName());
            array.put(msg_keys[i], id);
        }

        adapter = new MsgMainAdapter(getActivity(), array);
        pull_refresh_list.setAdapter(adapter);

        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps select entries only in delete mode. The position is reduced by one because
                // PullToRefreshListView counts its refresh header as the first row.
                if (adapter.isShow()){
                    adapter.setOneSelect(position - 1);
                    setButtonText();
                }
            }
        });

        // Both pull directions stay open until a page comes back short.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(listener2);

        // The bar is INVISIBLE at first and GONE after cancleAction. Only selectAction shows it
        // again.
        layout_delect.setVisibility(View.INVISIBLE);

        showProgressDialog();
        pageAllNotification();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String text = intent == null ? "intent is null" : intent.toString();
        MyLog.out("msg-->>onNewIntent-->" + text);
    }

    private void onRefreshComplete() {
        // The refresh is completed only if one is running, so this can be called after any reply
        // or failure.
        if (pull_refresh_list.isRefreshing())
            pull_refresh_list.onRefreshComplete();
    }

    private void setButtonText() {
        // The button shows the number selected, for example "删除(3)" with three entries chosen, or
        // plain "删除" when none are.
        if (adapter.getCurrentCount() > 0)
            btn_ok.setText("删除(" + adapter.getCurrentCount() + ")");
        else
            btn_ok.setText("删除");
    }

    private void cancleAction() {
        // Leaves delete mode: it restores the select label, hides the bar and turns off selection
        // in the adapter.
        tv_select.setText("删除");
        layout_delect.setVisibility(View.GONE);
        adapter.setShow(false);
    }

    private void selectAction() {
        // In delete mode the label text decides the action. "全选" selects all and changes the label
        // to "反选", and any other text clears the selection and changes it back. Outside delete
        // mode, the first tap enters delete mode with nothing selected.
        if (adapter.isShow()) {
            if (tv_select.getText().toString().equals("全选")) {
                adapter.setAllSelect(true);
                tv_select.setText("反选");
            } else {
                tv_select.setText("全选");
                adapter.setAllSelect(false);
            }
        } else {
            layout_delect.setVisibility(View.VISIBLE);
            // isShow is false in this branch, so this call always turns selection on.
            adapter.setShow(adapter.isShow() ? false : true);
            tv_select.setText("全选");
            adapter.setAllSelect(false);
        }
        setButtonText();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    // If the home screen is already running, this activity just finishes.
                    // Otherwise the home screen is started first, so there is a screen to return
                    // to.
                    if (HomeMainActivity.isRunning)
                        ActivityUtil.finish(getActivity());
                    else {
                        Intent intent = new Intent(getActivity(), HomeMainActivity.class);
                        ActivityUtil.startnewActivity(getActivity(), intent);
                        finish();
                    }
                    break;
                case R.id.img_title_right:
                    // Leaves delete mode and registers the receiver before the sort screen opens,
                    // so removal broadcasts sent while that screen is open reach this list.
                    cancleAction();
                    regist();
                    Intent intent = new Intent(getActivity(), MsgSortActivity.class);

                    intent.putExtra("type", type);
                    ActivityUtil.startnewActivity(getActivity(), intent);
                    break;
                case R.id.tv_select:
                    // Delete mode can be entered only when the list holds at least one entry.
                    if (adapter.getCount() > 0)
                        selectAction();
                    break;
                case R.id.btn_cancle:
                    cancleAction();
                    break;
                case R.id.btn_ok:
                    // Nothing is sent unless at least one entry is selected.
                    if (adapter.getCurrentCount() > 0)
                        deleteNotificationById();
                    break;
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Every pull leaves delete mode first, so a selection never carries over a reload.
            cancleAction();
            // A pull-down restarts at page 1. The old entries are cleared only when the reply
            // arrives.
            pageNo = 1;
            pageAllNotification();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            cancleAction();
            // A pull-up asks for pageNo, which was already advanced past the last full page.
            pageAllNotification();
        }
    };

    /**
     * 接口分页获取车消息列表
     */
    private void pageAllNotification() {

        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
        } else {
            String url = Constant.URL_PAGEALLNOTIFICATION;
            // This result is never used; an empty or missing car list gives none.
            List<CarsBean> cars = MyApplication.getInstance().getCarsBean();
            CarsBean bean = cars == null || cars.isEmpty() ? null : cars.get(0);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", user.getUSER_ID());
            map.put("licensekey", user.getLICENSE_KEY());
            map.put("pageNo", pageNo);
            // With myMessage set, the carinfoid key is left out entirely rather than sent empty.
            if (!myMessage)
                map.put("carinfoid", carId);

            VolleyUtil.getJsonObjectByPost(url,
                    map,
                    new VolleyUtil.VolleyResponse<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject t) {
                            MyLog.out(t.toString());
                            // The refresh and the dialog are ended before parsing, so a bad reply
                            // still stops both.
                            onRefreshComplete();
                            dissProgressDialog();
                            try {

                                String STATUS_CODE = t.getString("STATUS_CODE");
                                boolean is_success = false;
                                if ("1".equals(STATUS_CODE)) {
                                    is_success = true;
                                    String RESULT_DATA = t.getString("RESULT_DATA");

                                    Gson gson = new Gson();
                                    List<MsgMainBean> beans = gson.fromJson(RESULT_DATA,
                                            new TypeToken<List<MsgMainBean>>() {
                                            }.getType());

                                    // Page 1 replaces the list, and later pages are appended to
                                    // it.
                                    if (pageNo == 1)
                                        adapter.clearData();

                                    // A page of ten counts as full: pageNo advances and pull-up
                                    // stays on. For example, 23 messages load as pages of 10, 10
                                    // and 3. After the third page pageNo stays 3 and only
                                    // pull-down remains.
                                    if (beans.size() == 10) {
                                        pageNo++;
                                        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                                    } else
                                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

                                    adapter.initOrAdd(beans);

                                } else if ("16".equals(STATUS_CODE)) {
                                    showLoginKeyRunOutMsg();
                                    move2Login();
                                    finish();
                                    return;
                                }

                                // is_success is set only for status 1, so every other status
                                // except 16 shows RESULT_MSG.
                                if (!is_success) {
                                    String RESULT_MSG = t.getString("RESULT_MSG");
                                    showToastMsg(RESULT_MSG);
                                }
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onFail(VolleyError error) {
                            // A failure keeps pageNo and the list as they are, so the next pull
                            // asks for the same page again.
                            onRefreshComplete();
                            showNoNetwork();
                        }
                    },
                    tag);
        }
    }

    /**
     * 接口删除消息记录
     */
    public void deleteNotificationById() {

        // Sends the adapter's selected ids as ID_ARRAY. The list changes only after the server
        // answers with status 1.
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
        } else {
            showProgressDialog();
            String url = Constant.URL_DELETENOTIFICATIONBYID;
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("userid", user.getUSER_ID());
            map.put("licensekey", user.getLICENSE_KEY());
            JSONArray array = null;
            try {
                // If the ids cannot be turned into a JSONArray, the error is swallowed and
                // ID_ARRAY is sent as null.
                array = new JSONArray(adapter.getSelectID());
            } catch (Exception e1) {
            }
            map.put("ID_ARRAY", array);
            VolleyUtil.getJsonObjectByPost(
                    url,
                    map,
                    new VolleyUtil.VolleyResponse<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject t) {
                            MyLog.out(t.toString());

                            dissProgressDialog();
                            try {
                                String STATUS_CODE = t.getString("STATUS_CODE");
                                boolean is_success = false;
                                if ("1".equals(STATUS_CODE)) {
                                    is_success = true;
                                    showToastMsg("删除成功");
                                    // The adapter's data is removed only after a status-1 reply.
                                    // The button label is then recomputed from the adapter's new
                                    // count.
                                    adapter.removeData();
                                    setButtonText();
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
                                dissProgressDialog();
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFail(VolleyError error) {
                            // On failure the list and the selection stay as they were, so the user
                            // can press delete again.
                            showNoNetwork();
                        }
                    },
                    tag);
        }
    }

    /**
     * A single receiver instance is reused and registered for actionMsgRemove each time the sort
     * screen is opened.
     */
    private void regist() {
        if (receiver == null)
            receiver = new MsgReceiver();

        IntentFilter filter = new IntentFilter();
        filter.addAction(actionMsgRemove);
        registerReceiver(receiver, filter);
    }

    private void unRegist() {
        // Unregistering is skipped when the sort screen was never opened, because no receiver
        // exists then.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onRefreshComplete();
        // List and delete requests share this tag, so one call cancels whichever of them are still
        // pending.
        VolleyUtil.cancle(tag);
        unRegist();
    }

    private class MsgReceiver extends BroadcastReceiver {
        /**
         * Removes one entry, named by the "selectid" extra. Broadcasts with any other action are
         * ignored.
         */
        public void onReceive(Context context, Intent intent) {
            if (actionMsgRemove.equals(intent.getAction())) {
                String selectId = intent.getStringExtra("selectid");
                adapter.removeDataById(selectId);
            }
        }
    }

}
