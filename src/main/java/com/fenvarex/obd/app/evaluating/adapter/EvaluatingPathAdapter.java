/*
 * Lists driving trips as RunningTrackListBean rows, showing start and end place, duration, mileage
 * and score. Update replaces the held list and Add appends a further page to it. Both notify the
 * widget to redraw, and getView reads each row through getItem.
 */
package com.fenvarex.obd.app.evaluating.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.carpath.bean.RunningTrackListBean;

import java.util.List;

public class EvaluatingPathAdapter extends BaseAdapter {
    private Context context;
    private List<RunningTrackListBean> beans;

    public EvaluatingPathAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // While nothing is held this returns 0, so getItem and getView are not called before the
        // first Update or Add.
        return beans != null ? beans.size() : 0;
    }

    public void Update(List<RunningTrackListBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    /**
     * When nothing is held yet, the passed list itself is adopted, so later Adds append into that
     * same list object, as they do with a list passed to Update.
     */
    public void Add(List<RunningTrackListBean> beans) {
        if (this.beans == null) {
            this.beans = beans;
        } else {
            this.beans.addAll(beans);
        }
        notifyDataSetChanged();
    }

    @Override
    public RunningTrackListBean getItem(int i) {
        return beans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_evaluating_path, null);
            holder.tv_start = (TextView) view.findViewById(R.id.tv_start);
            holder.tv_end = (TextView) view.findViewById(R.id.tv_end);
            holder.tv_5 = (TextView) view.findViewById(R.id.tv_5);
            holder.tv_6 = (TextView) view.findViewById(R.id.tv_6);
            holder.tv_my_score1 = (TextView) view.findViewById(R.id.tv_my_score1);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        RunningTrackListBean bean = getItem(i);
        holder.tv_start.setText(bean.getSTART_PLACE());
        holder.tv_end.setText(bean.getEND_PLACE());
        // DRIVE_TIME is split on ':' into hours and minutes; "2:05" shows 时长: 2小时05分, and any part
        // after a second colon is ignored. A null or empty value shows only the label.
        if (TextUtils.isEmpty(bean.getDRIVE_TIME())) {
            holder.tv_5.setText("时长: ");
        } else {
            String[] time = bean.getDRIVE_TIME().split(":");
            holder.tv_5.setText("时长: " + time[0] + "小时" + time[1]+"分");
        }
        // Mileage is shown as the bean gives it, followed by "km".
        holder.tv_6.setText("里程: " + bean.getMILEAGE() + "km");
        holder.tv_my_score1.setText(bean.getSCORE());
        return view;
    }

    class ViewHolder {
        TextView tv_start;
        TextView tv_end;
        TextView tv_5;
        TextView tv_6;
        TextView tv_my_score1;
    }
}
