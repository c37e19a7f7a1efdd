/*
 * Shows a pull-to-refresh list of notifications for one message key and the first car, with a
 * selection mode for deleting several at once. onCreate reads the title and msg_key extras, builds
 * a key-to-drawable map for MsgMainAdapter and loads the first page. Pulling down reloads from
 * scratch, while pulling up passes the adapter's last id as UNDER_ID so the results are appended.
 * The tv_select label drives selection mode: the first tap shows the delete bar, later taps switch
 * between selecting all and clearing all, and cancel or any refresh leaves the mode. Confirming
 * posts the selected ids; on success they are broadcast to MsgCentreMainActivity and removed from
 * the adapter, and every request carries one tag so onDestroy can cancel those still pending.
 */
package com.fenvarex.obd.app.msgcentre;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 信息分类下 具体 详情
 */
public class MsgTypeDetailActivity extends BaseActivity {

    private PullToRefreshListView pull_refresh_list;
    private MsgMainAdapter adapter = null;
    /**
     * Passed with every request so that VolleyUtil.cancle(tag) in onDestroy can cancel all of them
     * at once.
     */
    private String tag = MsgTypeDetailActivity.class.getName();

    private TextView tv_select;// 选中 或者反选择
    private View layout_delect;// 删除按钮
    private Button btn_ok; // 确定

    /**
     * msg_key defaults to 1 when the extra is absent and is sent as "key" in every page request.
     */
    private int type = 0, msg_key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_type_detail);

        String title = getIntent().getStringExtra("title");
        type = getIntent().getIntExtra("type", 0);
        msg_key = getIntent().getIntExtra("msg_key", 1);
        TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
        tv_select = (TextView) findViewById(R.id.tv_select);

        pull_refresh_list = (PullToRefreshListView) this
                .findViewById(R.id.pull_refresh_list);

        layout_delect = this.findViewById(R.id.layout_delect);
        btn_ok = (Button) this.findViewById(R.id.btn_ok);

        // The delete bar starts INVISIBLE, which keeps its layout space, whereas cancleAction
        // later uses GONE, which removes that space.
        layout_delect.setVisibility(View.INVISIBLE);

        tv_title_back.setText(title);
        tv_select.setOnClickListener(listener);
        btn_ok.setOnClickListener(listener);
        tv_title_back.setOnClickListener(listener);
        this.findViewById(R.id.btn_cancle).setOnClickListener(listener);

        int msg_keys[] = this.getResources().getIntArray(R.array.msg_keys);
        String[] information_record_icons = this.getResources()
                .getStringArray(R.array.information_record_icons);

        // Maps each message key to its drawable id; for example, if msg_keys[0] is 23,
        // array.get(23) returns the id resolved from icons[0]. The loop runs over the icon count,
        // so msg_keys must be at least as long.
        SparseIntArray array = new SparseIntArray();
        for (int i = 0; i < information_record_icons.length; i++) {
            int icon_id = ViewUtil.getIdentifier(this.getActivity(),
                    information_record_icons[i], "drawable", this.getActivity()
                            .getPackageName());
            array.put(msg_keys[i], icon_id);
        }

        adapter = new MsgMainAdapter(getActivity(), array);
        pull_refresh_list.setAdapter(adapter);
        // Both pull directions start enabled; a fresh load that returns no items later switches
        // the list to DISABLED.
        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list.setOnRefreshListener(listener2);
        pull_refresh_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (adapter.isShow()) {
                    // The pull-to-refresh list counts its header view as position 0, so the
                    // adapter index is position - 1; taps change the selection only while
                    // checkboxes are shown.
                    adapter.setOneSelect(position - 1);
                    setButtonText();
                }
            }
        });
        this.showProgressDialog();
        // An empty UNDER_ID marks a fresh load, which replaces the adapter's contents.
        pageNotificationByKey("");
    }

    /**
     * 刷新监听
     */
    private PullToRefreshBase.OnRefreshListener2<ListView> listener2 = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Selection mode is left before the list content changes, so the checkboxes and delete
            // bar do not stay over replaced rows.
            MsgTypeDetailActivity.this.cancleAction();
            pageNotificationByKey("");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            MsgTypeDetailActivity.this.cancleAction();
            MsgTypeDetailActivity.this
                    .pageNotificationByKey(adapter.getLastId());
        }
    };

    /**
     * 对应点击事件 监听
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_title_back:
                    ActivityUtil.finish(getActivity());
                    break;
                case R.id.tv_select:// 点击删除按钮
                    // Selection mode can only be entered when there is at least one item.
                    if (adapter.getCount() > 0) {
                        MsgTypeDetailActivity.this.selectAction();
                    }
                    break;
                case R.id.btn_cancle: // 点击 取消按钮
                    MsgTypeDetailActivity.this.cancleAction();
                    break;
                case R.id.btn_ok: // 确定 删除
                    // Deletion is posted only when at least one item is checked.
                    if (adapter.getCurrentCount() > 0) {
                        MsgTypeDetailActivity.this.deleteNotificationById();
                    }
                    break;
            }
        }
    };

    /**
     * 删除信息
     */
    public void deleteNotificationById() {
        LoginUserBean user = this.getUserInfo();
        if (user == null) {
            this.showLoginKeyRunOutMsg();
            this.move2Login();
            this.finish();
            return;
        }

        this.showProgressDialog();
        String url = Constant.URL_DELETENOTIFICATIONBYID;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", user.getUSER_ID());
        map.put("licensekey", user.getLICENSE_KEY());
        JSONArray array = null;
        try {
            // getSelectID returns JSON array text; if parsing fails, array stays null and ID_ARRAY
            // is put as null.
            array = new JSONArray(adapter.getSelectID());
        } catch (Exception e) {
        }
        map.put("ID_ARRAY", array);
        VolleyUtil.getJsonObjectByPost(url, map,
                new VolleyUtil.VolleyResponse<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) {
                        MyLog.out(result.toString());
                        MsgTypeDetailActivity.this.dissProgressDialog();
                        try {
                            String STATUS_CODE = result.getString("STATUS_CODE");
                            boolean is_success = false;
                            // Status "1" means success, "16" sends the user to login and closes
                            // the screen, and any other status shows the server's RESULT_MSG.
                            if ("1".equals(STATUS_CODE)) {
                                is_success = true;
                                MsgTypeDetailActivity.this.showToastMsg("删除成功");

                                // The ids are read and broadcast before removeData, while the
                                // adapter still holds the selection that was just deleted.
                                String selectId = adapter.getSelectID();

                                Intent intent = new Intent();
                                intent.putExtra("selectid", selectId);
                                intent.setAction(MsgCentreMainActivity.actionMsgRemove);
                                MsgTypeDetailActivity.this.sendBroadcast(intent);
                                adapter.removeData();
                            } else if ("16".equals(STATUS_CODE)) {
                                MsgTypeDetailActivity.this
                                        .showLoginKeyRunOutMsg();
                                MsgTypeDetailActivity.this.move2Login();
                                MsgTypeDetailActivity.this.finish();
                                return;
                            }

                            if (!is_success) {
                                String RESULT_MSG = result
                                        .getString("RESULT_MSG");
                                MsgTypeDetailActivity.this
                                        .showToastMsg(RESULT_MSG);
                            }
                        } catch (Exception e) {
                            MsgTypeDetailActivity.this.dissProgressDialog();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        // A network failure only shows the no-network notice; the list and
                        // selection are left as they were.
                        MsgTypeDetailActivity.this.showNoNetwork();
                    }
                }, tag);
    }

    /**
     * 分页加载信息列表
     */
    private void pageNotificationByKey(final String UNDER_ID) {
        String url = Constant.URL_PAGENOTIFICATIONBYKEY;
        final LoginUserBean user = this.getUserInfo();
        if (user == null) {
            this.dissProgressDialog();
            this.showLoginKeyRunOutMsg();
            this.move2Login();
            this.finish();
            return;
        }
        // The page number is always 1; paging goes through UNDER_ID instead.
        int pageNo = 1;
        // Notifications are always requested for the first car in the application's car list.
        CarsBean carbean = MyApplication.getInstance().getCarsBean().get(0);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userid", user.getUSER_ID());
        map.put("licensekey", user.getLICENSE_KEY());
        map.put("pageNo", pageNo);
        map.put("UNDER_ID", UNDER_ID);
        map.put("carinfoid", carbean.getCAR_ID());
        map.put("key", msg_key);
        VolleyUtil.getJsonObjectByPost(url, map,
                new VolleyUtil.VolleyResponse<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject result) {
                        MyLog.out(result.toString());
                        // The refresh indicator and dialog are closed before parsing, so they
                        // close even if parsing throws.
                        MsgTypeDetailActivity.this.onRefreshComplete();
                        MsgTypeDetailActivity.this.dissProgressDialog();
                        try {
                            String STATUS_CODE = result.getString("STATUS_CODE");
                            boolean is_success = false;
                            if ("1".equals(STATUS_CODE)) {
                                is_success = true;
                                String RESULT_DATA = result
                                        .getString("RESULT_DATA");
                                Gson gson = new Gson();
                                List<MsgMainBean> beans = gson.fromJson(
                                        RESULT_DATA,
                                        new TypeToken<List<MsgMainBean>>() {
                                        }.getType());
                                // A fresh load clears the list first, and an empty result also
                                // disables pulling; a pull-up load keeps the existing items. For
                                // example, 10 loaded items plus a pull-up returning 5 shows 15.
                                if (TextUtils.isEmpty(UNDER_ID)) {
                                    adapter.clearData();
                                    if (beans == null || beans.size() == 0) {
                                        pull_refresh_list
                                                .setMode(PullToRefreshBase.Mode.DISABLED);
                                    }
                                }
                                adapter.initOrAdd(beans);
                            } else if ("16".equals(STATUS_CODE)) {
                                MsgTypeDetailActivity.this.showLoginKeyRunOutMsg();
                                MsgTypeDetailActivity.this.move2Login();
                                MsgTypeDetailActivity.this.finish();
                                return;
                            }

                            if (!is_success) {
                                String RESULT_MSG = result
                                        .getString("RESULT_MSG");
                                MsgTypeDetailActivity.this
                                        .showToastMsg(RESULT_MSG);
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFail(VolleyError error) {
                        MsgTypeDetailActivity.this.onRefreshComplete();
                        MsgTypeDetailActivity.this.showNoNetwork();
                    }
                }, tag);
    }

    /**
     * onRefreshComplete is called only while a refresh is running, so the first load, started by
     * code rather than by a pull, skips it.
     */
    private void onRefreshComplete() {
        if (pull_refresh_list.isRefreshing()) {
            pull_refresh_list.onRefreshComplete();
        }
    }

    /**
     * Outside selection mode it shows the delete bar and checkboxes, labels tv_select "全选" and
     * clears all checks. Inside selection mode, the label "全选" selects all and switches to "反选";
     * any other label clears all and switches back. The delete button count is refreshed
     * afterwards.
     */
    private void selectAction() {
        // 如果 checkbox 都选择了，是否 反选择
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
            // This branch runs only when isShow is false, so it always turns the checkboxes on.
            adapter.setShow(adapter.isShow() ? false : true);
            tv_select.setText("全选");
            adapter.setAllSelect(false);
        }
        this.setButtonText();
    }

    /**
     * Shows the selected count, for example "删除(3)" with three items checked, or plain "删除" with
     * none.
     */
    private void setButtonText() {
        if (adapter.getCurrentCount() > 0) {
            btn_ok.setText("删除(" + adapter.getCurrentCount() + ")");
        } else {
            btn_ok.setText("删除");
        }
    }

    /**
     * 取消
     */
    private void cancleAction() {
        // Checked flags are not cleared here; selectAction clears them the next time selection
        // mode is entered.
        tv_select.setText("删除");
        layout_delect.setVisibility(View.GONE);
        adapter.setShow(false); // 隐藏 checkbox
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling by tag stops pending responses from being delivered to this finished screen.
        VolleyUtil.cancle(tag);
        MyLog.out("MsgTypeDetailActivity ondestroy");
    }

}
