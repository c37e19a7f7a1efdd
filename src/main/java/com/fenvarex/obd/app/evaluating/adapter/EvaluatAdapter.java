/*
 * Feeds rows to a list widget, where each row is a string map holding a label under
 * "tv_label_name" and an optional attribute under "tv_attribute". Row n is paired with the n-th of
 * nine fixed drawables. updateAdapter replaces the whole list and asks the widget to redraw.
 */
package com.fenvarex.obd.app.evaluating.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;

import java.util.List;
import java.util.Map;

public class EvaluatAdapter extends BaseAdapter {
    /**
     * Indexed directly by row position, so row 0 shows demo_drive_1, row 1 demo_drive_2, and so
     * on.
     */
    private final int[] icons = {R.drawable.demo_drive_1, R.drawable.demo_drive_2, R.drawable.demo_drive_3, R.drawable.demo_drive_4, R.drawable.demo_drive_5, R.drawable.demo_drive_6, R.drawable.demo_drive_7, R.drawable.demo_drive_8, R.drawable
            .demo_drive_9};
    private Context context;
    private List<Map<String, String>> list_map;

    public EvaluatAdapter(Context context, List<Map<String, String>> list_map) {
        this.context = context;
        this.list_map = list_map;
    }

    public void updateAdapter(List<Map<String, String>> list_map) {
        this.list_map = list_map;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows zero rows, so getView is never asked for a row.
        return list_map != null ? list_map.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns a fixed value, so row data can be read only through the list given to the
        // constructor or updateAdapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the view tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_evaluat, null);
            holder.img_icon = (ImageView) convertView.findViewById(R.id.img_icon);
            holder.tv_label_name = (TextView) convertView.findViewById(R.id.tv_label_name);
            holder.tv_attribute = (TextView) convertView.findViewById(R.id.tv_attribute);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Map<String, String> map = list_map.get(position);
        holder.img_icon.setImageResource(icons[position]);
        // Whether the key is present decides visibility; GONE takes the attribute out of the
        // layout, unlike INVISIBLE.
        if (map.containsKey("tv_attribute")) {
            holder.tv_attribute.setVisibility(View.VISIBLE);
            holder.tv_attribute.setText(map.get("tv_attribute"));
        } else {
            holder.tv_attribute.setVisibility(View.GONE);
        }
        holder.tv_label_name.setText(map.get("tv_label_name"));
        return convertView;
    }

    class ViewHolder {
        ImageView img_icon;
        TextView tv_label_name;
        TextView tv_attribute;
    }
}
