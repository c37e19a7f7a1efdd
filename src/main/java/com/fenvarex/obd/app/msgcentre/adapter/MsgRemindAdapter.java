/*
 * Shows reminder-setting rows, each with a name, an icon resource id taken from its bean, and an
 * on/off image chosen from its ISTATUS string. initData replaces the whole list, and switchRemide
 * flips one bean's status in place before redrawing, so getData returns the edited states.
 */
package com.fenvarex.obd.app.msgcentre.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.msgcentre.bean.MsgRemindBean;

import java.util.ArrayList;

/**
 * 消息中心
 * 提醒设置
 */
public class MsgRemindAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Null until initData and held by reference, so the status changes made by switchRemide also
	 * reach the caller's list.
	 */
	private ArrayList<MsgRemindBean> beans;
	/**
	 * Index 0 is the "on" image and index 1 the "off" image.
	 */
	private int[] bgs = new int[]{R.drawable.is_default_y,
			R.drawable.is_default_n};
	
	public MsgRemindAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public MsgRemindBean getItem(int position) {
		return beans.get(position);
	}

	
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_remind, null);
			holder = new ViewHolder();
			holder.tv_sort_text = (TextView) convertView.findViewById(R.id.tv_sort_text);
			holder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
			holder.img_check = (ImageView) convertView.findViewById(R.id.img_check);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		MsgRemindBean bean = getItem(position);
		holder.tv_sort_text.setText(bean.getName());
		holder.img_msg.setImageResource(bean.getImg_bg());
		
		// Only the exact string "0" counts as off; null or any other value is drawn as on.
		if("0".equals(bean.getISTATUS())){//OFF
			holder.img_check.setImageResource(bgs[1]);
		}else{//ON
			holder.img_check.setImageResource(bgs[0]);
		}
		
		
		return convertView;
	}
	
	public void initData(ArrayList<MsgRemindBean> beans){
		this.beans = beans;
		notifyDataSetChanged();
	}
	public ArrayList<MsgRemindBean> getData(){
		return beans;
	}
	
	public void switchRemide(int position){
		MsgRemindBean bean = getItem(position);
		// "0" becomes "1", and any other value, null included, becomes "0".
		if("0".equals(bean.getISTATUS())){
			bean.setISTATUS("1");
		}else {
			bean.setISTATUS("0");
		}
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		TextView tv_sort_text;
		ImageView img_msg;
		ImageView img_check;
	}

	
}
