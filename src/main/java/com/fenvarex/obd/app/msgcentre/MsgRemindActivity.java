/*
 * Builds a list of message-reminder switches from a JSON map of key strings to status strings kept
 * on the application object, and writes the edited switches back when the screen is destroyed.
 * onCreate parses the stored map and keeps only entries whose key appears in the msg_keys resource
 * and whose status is not "2". Each kept entry gets the title and icon at the same index in the
 * parallel resource arrays, and the list is sorted by numeric key and handed to MsgRemindAdapter;
 * tapping a row calls the adapter's switchRemide. On destroy, SetMesssageSet posts the adapter's
 * key/status pairs to the server and re-serialises the same pairs into the application's stored
 * map.
 */
package com.fenvarex.obd.app.msgcentre;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.msgcentre.adapter.MsgRemindAdapter;
import com.fenvarex.obd.app.msgcentre.bean.MsgRemindBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.ViewUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgRemindActivity extends BaseActivity {

    private ListView listview;
    /**
     * Replaced in onCreate once the stored settings are parsed; the click listener and
     * SetMesssageSet both read this field, so they see the replacement.
     */
    private MsgRemindAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_remind);
        this.initTitleMenuLeft("提醒设置", null);
        this.adapter = new MsgRemindAdapter(this.getActivity());
        listview = (ListView) this.findViewById(R.id.listview);

        // The stored string is a JSON object of numeric key strings to status strings; for example
        // {"23":"1","28":"2"} yields one row for key 23 (if 23 is in msg_keys) and none for 28.
        String msg = MyApplication.getInstance().getMsgSet();

        // These three resources are read as parallel arrays: index j of each describes the same
        // message type, so they must stay the same length and in the same order.
        int msg_keys[] = this.getResources().getIntArray(R.array.msg_keys);
        String[] information_record_icons = this.getResources()
                .getStringArray(R.array.information_record_icons);
        String[] information_record_titles = this.getResources()
                .getStringArray(R.array.information_record_titles);
        // With nothing stored, no adapter is attached to the list and the screen stays empty.
        if (!TextUtils.isEmpty(msg)) {
            MyLog.out(msg);
            Gson gson = new Gson();
            Map<String, String> list_map = gson.fromJson(msg,
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            ArrayList<MsgRemindBean> beans = new ArrayList<MsgRemindBean>(
                    list_map.size());
            int i = 0;
            if (list_map != null) {
                Set<String> set = list_map.keySet();

                for (String tip : set) {
                    MsgRemindBean bean = new MsgRemindBean();
                    String value = list_map.get(tip);
                    // Status "2" rows are never shown, and because the save path rebuilds the
                    // stored map only from shown rows, these entries also vanish from the stored
                    // string once the screen closes.
                    if("2".equals(value)){
                        i++;
                        continue;
                    }
                    bean.setIKEY(tip);
                    bean.setISTATUS(value);
                    int open_img = 0;
                    // Keys must be numeric strings, since Integer.parseInt throws
                    // NumberFormatException otherwise.
                    int mykey = Integer.parseInt(tip);
                    int icon_id = ViewUtil.getIdentifier(this.getActivity(),
                            information_record_icons[0], "drawable",
                            this.getActivity().getPackageName());
                    bean.setName("其他提醒");
                    boolean is_break = false;
                    // Linear search for the key in msg_keys; the first matching index j supplies
                    // both the icon and the title.
                    for (int j = 0; j < msg_keys.length; j++) {
                        if (mykey == msg_keys[j]) {
                            open_img = ViewUtil.getIdentifier(this.getActivity(),
                                    information_record_icons[j], "drawable",
                                    this.getActivity().getPackageName());
                            bean.setName(information_record_titles[j]);
                            is_break = true;
                            break;
                        }
                    }
                    bean.setImg_bg(open_img);
                    // keys without a known type are left out of the list
                    if(!is_break){
                        i++;
                        continue;
                    }

                    beans.add(bean);
                    i++;
                }
            }
            // Rows are ordered by ascending numeric key, not by map order; for example keys "35",
            // "23", "28" display as 23, 28, 35.
            Collections.sort(beans, new Comparator<MsgRemindBean>() {
                @Override
                public int compare(MsgRemindBean arg0, MsgRemindBean arg1) {
                    Integer it1 = Integer.parseInt(arg0.getIKEY());
                    Integer it2 = Integer.parseInt(arg1.getIKEY());
                    return it1 - it2;
                }
            });
            adapter = new MsgRemindAdapter(this.getActivity());
            adapter.initData(beans);
            listview.setAdapter(adapter);
        }

        // The listener reads the adapter field when a row is tapped, so it acts on the adapter
        // built from the stored settings.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adapter.switchRemide(position);
            }
        });
    }

    /**
     * With no logged-in user, it opens login and closes this screen without saving. With an empty
     * list, nothing is sent and the stored string is left unchanged. Otherwise it posts
     * MSGSET_LIST, an array of IKEY/ISTATUS objects, together with the user id and license key.
     */
    private void SetMesssageSet() {
        LoginUserBean user = this.getUserInfo();
        if (user == null) {
            this.move2Login();
            this.finish();
            return;
        }

        ArrayList<MsgRemindBean> beans = adapter.getData();
        if (beans == null || beans.size() == 0) {
            return;
        }

        String url = Constant.URL_SETMESSSAGESET;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        int i = 0;
        JSONArray array = new JSONArray();
        try {
            for (i = 0; i < beans.size(); i++) {
                MsgRemindBean bean = beans.get(i);
                JSONObject obj = new JSONObject();
                obj.put("IKEY", bean.getIKEY());
                obj.put("ISTATUS", bean.getISTATUS());
                array.put(obj);
            }
        } catch (Exception e) {
        }
        map.put("MSGSET_LIST", array);
        // The response and any failure are ignored, so the local copy below is rewritten whether
        // or not the server accepted the change.
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

            @Override
            public void onResponse(JSONObject result) {
            }

            @Override
            public void onFail(VolleyError error) {
            }
        }, null);

        // The new stored map holds only the rows the adapter shows, in their current on/off state.
        Map<String, String> maps = new HashMap<String, String>();
        for (i = 0; i < beans.size(); i++) {
            MsgRemindBean bean = beans.get(i);
            maps.put(bean.getIKEY(), bean.getISTATUS());
        }
        Gson gson = new Gson();
        String msg = gson.toJson(maps);
        MyApplication.getInstance().setMsgSet(msg);
    }

    @Override
    protected void onDestroy() {
        // Saving runs before super.onDestroy, while the adapter and user info are still reachable.
        this.SetMesssageSet();
        super.onDestroy();
    }
}
