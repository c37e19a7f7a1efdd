/*
 * Shows a list of message categories, each with an icon and a title, and opens
 * MsgTypeDetailActivity for the tapped category. The "type" intent extra picks the source of the
 * rows. A value of 0 takes titles, icon names and keys from the resource arrays. Any other value,
 * including the -1 default when the extra is absent, uses five fixed entries declared inline. Both
 * branches build one map per row, with the resolved drawable id under "iconName" and the title
 * under "itemName", bind it through a SimpleAdapter into adapter_msg_sort, and on a click forward
 * the type, the row's title and the key at the same position.
 */
package com.fenvarex.obd.app.msgcentre;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息分类
 */
public class MsgSortActivity extends BaseActivity {

    /**
     * Read by the click listeners and passed on unchanged to the detail screen.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_sort);

        // A missing extra gives -1, which takes the inline branch below.
        type = this.getIntent().getIntExtra("type", -1);

        this.initTitleMenuLeft("信息分类", null);
        ListView listview = (ListView) this.findViewById(R.id.listview);

        if (type == 0) {
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

            Map<String, Object> map;
            // Titles and icons are indexed by the same i; the loop runs over the title count, so
            // the icon array must be at least as long.
            String[] information_record_titles = getResources()
                    .getStringArray(R.array.information_record_titles);

            String[] information_record_icons = getResources()
                    .getStringArray(R.array.information_record_icons);
            List<Integer> list_id = new ArrayList<Integer>(
                    information_record_icons.length);

            for (int i = 0; i < information_record_titles.length; i++) {
                map = new HashMap<String, Object>();
                map.put("itemName", information_record_titles[i]);
                int id = ViewUtil.getIdentifier(this.getActivity(),
                        information_record_icons[i], "drawable", getActivity()
                                .getPackageName());
                list_id.add(id);
                map.put("iconName", id);

                data.add(map);
            }
            // Row position is used directly as an index here, so msg_keys must list keys in the
            // same order as the titles.
            final int msg_keys[] = getResources().getIntArray(R.array.msg_keys);

            // The "from" and "to" arrays pair by position: the Integer drawable id goes to the
            // ImageView img_msg, which SimpleAdapter sets as an image resource, and the title goes
            // to tv_sort_text.
            SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), data,
                    R.layout.adapter_msg_sort, new String[]{"iconName",
                    "itemName"}, new int[]{R.id.img_msg,
                    R.id.tv_sort_text});
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    // MsgTypeDetailActivity reads these three extras: type, the title shown in its
                    // header, and msg_key, which selects the notifications it loads.
                    Intent intent = new Intent(getActivity(),
                            MsgTypeDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("title", information_record_titles[position]);
                    intent.putExtra("msg_key", msg_keys[position]);

                    ActivityUtil.startnewActivity(getActivity(), intent);
                }
            });

        } else {
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

            Map<String, Object> map;
            // The titles, icon names and keys in this branch are parallel by position; for
            // example, position 3 shows icon_msg_35 and opens with key 35.
            String[] information_record_titles = {"系统消息", "天气信息提醒",
                    "节日祝福短语", "代金券信息提醒", "订单信息提醒"};

            String[] information_record_icons = {"icon_msg_23", "icon_msg_26", "icon_msg_27", "icon_msg_35", "icon_msg_36"};
            List<Integer> list_id = new ArrayList<Integer>(
                    information_record_icons.length);

            for (int i = 0; i < information_record_titles.length; i++) {
                map = new HashMap<String, Object>();
                map.put("itemName", information_record_titles[i]);
                int id = ViewUtil.getIdentifier(this.getActivity(),
                        information_record_icons[i], "drawable", getActivity()
                                .getPackageName());
                list_id.add(id);
                map.put("iconName", id);
                data.add(map);
            }
            // Kept in the same order as the titles above, so msg_keys[position] matches the tapped
            // row.
            final int msg_keys[] = {23, 28, 29, 35, 36};
            SimpleAdapter adapter = new SimpleAdapter(this.getActivity(), data,
                    R.layout.adapter_msg_sort, new String[]{"iconName",
                    "itemName"}, new int[]{R.id.img_msg,
                    R.id.tv_sort_text});
            listview.setAdapter(adapter);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                    Intent intent = new Intent(getActivity(),
                            MsgTypeDetailActivity.class);
                    intent.putExtra("type", type);
                    intent.putExtra("title", information_record_titles[position]);
                    intent.putExtra("msg_key", msg_keys[position]);
                    ActivityUtil.startnewActivity(getActivity(), intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Only logs the teardown; the list needs no explicit release.
        super.onDestroy();
        MyLog.out("MsgSortActivity ondestroy");
    }

}
