/*
 * Backs a list of message rows, each showing a send time, content text, an icon chosen by the
 * message's integer type and, in edit mode, a checkbox image. The row list is kept by reference:
 * initOrAdd adopts the caller's list on first load and appends to it afterwards. Selection flags
 * live on the beans, while currentCount is a separate tally that setOneSelect, setAllSelect,
 * removeData, removeDataById and clearData adjust alongside those flags. Selected IDs leave as a
 * JSON string array from getSelectID and come back in the same form to removeDataById. Each
 * mutator ends with notifyDataSetChanged so the list redraws.
 */
package com.fenvarex.obd.app.msgcentre.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.msgcentre.bean.MsgMainBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息中心
 * 主页
 */
public class MsgMainAdapter extends BaseAdapter {
	private Context context;
	private SparseIntArray list_id;
	/**
	 * Null until the first initOrAdd and again after clearData, and getCount reports zero rows
	 * while it is null. It is the caller's own list object, so appends and removals here are
	 * visible to whoever passed it in.
	 */
	private List<MsgMainBean> beans;
	
	/**
	 * Edit-mode flag: while true, getView shows each row's checkbox.
	 */
	private boolean isShow = false;
	
	public boolean isShow() {
		return isShow;
	}
	public String getLastId(){
		// Returns the ID of the last row, used as a paging cursor. With three rows this is the ID
		// at index 2; with no rows it is the empty string.
		return getCount()==0?"":getItem(getCount()-1).getID();
	}
	/**
	 * Index 0 is the checked image and index 1 the unchecked one, as getView picks them.
	 */
	private int[] bgs = new int[]{R.drawable.icon_checkbox_serv_true,
			R.drawable.icon_checkbox_serv_false};
	
	/*选中的数量  */
	private int currentCount = 0;
	public int getCurrentCount() {
		return currentCount;
	}
	/**
	 * Overwrites the tally without touching any bean's flag, so the caller must keep the two
	 * consistent.
	 */
	public void setCurrentCount(int currentCount) {
		this.currentCount = currentCount;
	}
	/**
	 * 是否显示选项框
	 * @param isShow
	 */
	public void setShow(boolean isShow) {
		this.isShow = isShow;
		// The redraw is what makes every row show or hide its checkbox.
		notifyDataSetChanged();
	}
	
	/**
	 * 选择一条item，刷新
	 * @param position
	 */
	public void setOneSelect(int position){
		// A null list or an out-of-range position changes nothing, but the list is still redrawn.
		if(beans != null && position >=0 && position < beans.size()){
			MsgMainBean bean = getItem(position);
			bean.setSelect(!bean.isSelect());
			// The flag is flipped first and the tally follows the new state: an unselected row
			// becomes selected and the count goes from 2 to 3.
			if(bean.isSelect()){
				currentCount++;
			}else{
				currentCount--;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 第一次加载或者下拉之后增加数据刷新
	 * @param beans
	 */
	public void initOrAdd(List<MsgMainBean> beans){
		// Only the first call stores the list itself. Later calls append into that same list
		// object. A null first argument leaves the adapter empty.
		if(this.beans == null){
			this.beans = beans;
		}else{
			this.beans.addAll(beans);
		}
		notifyDataSetChanged();
	}
	
	public void removeData(){
		// Removing through the iterator keeps the walk valid while the list shrinks.
		Iterator<MsgMainBean> it = beans.iterator();
		while(it.hasNext()){
			MsgMainBean bean = it.next();
			if(bean.isSelect()){
				it.remove();
			}
		}
		
		// Every selected row has just been removed, so the tally restarts at zero.
		currentCount = 0;
		
		notifyDataSetChanged();
	}
	
	public void removeDataById(String selectId){
		Gson gson = new Gson();
		// Expects a JSON array of strings, such as ["5","9"], the form getSelectID produces.
		ArrayList<String> list = gson.fromJson(selectId, new TypeToken<ArrayList<String>>() {}.getType());
		
		for(int i = 0;i < list.size() ; i++){
			if(beans==null||beans.size()==0){
				break;
			}
			String id = list.get(i);
			// Only the first bean matching each ID is removed. The break after the removal is
			// needed because the indices shift. Example: for ID "7" and rows with IDs 5, 7 and 9,
			// index 1 is dropped, and the tally falls by one if that row was selected.
			for(int j=0;j<beans.size();j++){
				MsgMainBean bean = beans.get(j);
				
				if(bean.getID().equals(id)){
					if(bean.isSelect()){
						currentCount--;
					}
					beans.remove(j);
					break;
				}		
			}
		}
		notifyDataSetChanged();
	}
	
	public String getSelectID(){
		// currentCount only sizes the list up front; the IDs actually collected come from the
		// beans' flags.
		List<String> list = new ArrayList<String>(currentCount);
		
		for(int i = 0; i < beans.size();i++){ 
			if(beans.get(i).isSelect()){
				list.add(beans.get(i).getID());
			}
		}
		
		Gson gson = new Gson();
		// With rows 5 and 9 selected this gives ["5","9"]; with nothing selected it gives "[]".
		return gson.toJson(list);
	}
	
	public void clearData(){
		if(beans!=null){
			beans.clear();
		}
		
		// Nulling the field makes the next initOrAdd adopt a fresh list instead of appending to
		// the emptied one.
		beans = null;
		currentCount = 0;
		notifyDataSetChanged();
	}
	
	public void setAllSelect(boolean allSelect){
		if(beans != null && beans.size() > 0){
			for(int i = 0; i < beans.size(); i ++){
				MsgMainBean bean = beans.get(i);
				bean.setSelect(allSelect);
			}
		}
		// Selecting all sets the tally to the row count. Deselecting, or a null list, sets it to
		// zero.
		if(allSelect && beans != null){
			currentCount = beans.size();
		}else{
			currentCount = 0;
		}
		
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy; it is null before loading and after clearData.
	 */
	public List<MsgMainBean> getData(){
		return beans;
	}
	
	public MsgMainAdapter(Context context, SparseIntArray list_id) {
		this.context = context;
		this.list_id = list_id;
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	@Override
	public MsgMainBean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as a tag, so the view lookups run only
		// when a row is first inflated.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_msg_main, null);
			holder.layout_bg = convertView.findViewById(R.id.layout_bg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.img_isselect = (ImageView) convertView.findViewById(R.id.img_isselect);
			holder.img_msg = (ImageView) convertView.findViewById(R.id.img_msg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		MsgMainBean bean = getItem(position);
		/*编辑模式下显示选项框，否则隐藏*/
		if(isShow){
			holder.img_isselect.setVisibility(View.VISIBLE);
			// Selection is drawn only in edit mode, using bgs[0] for selected and bgs[1] for
			// unselected.
			if(bean.isSelect()){
				holder.img_isselect.setImageResource(bgs[0]);
			}else{
				holder.img_isselect.setImageResource(bgs[1]);
			}
		}else {
			// GONE rather than INVISIBLE, so the hidden checkbox takes no space in the row.
			holder.img_isselect.setVisibility(View.GONE);
		}
		
		holder.tv_time.setText(bean.getSENDDATE());
		holder.tv_content.setText(bean.getCONTENT());

		// The first matching key wins, and keys 35 and 50 share one icon. Drawable names do not
		// always match the key: key 5 uses icon_msg_20 and key 28 uses icon_msg_26.
		if(bean.getKEY() == 23){//服务到期提醒
			holder.img_msg.setImageResource(R.drawable.icon_msg_23);
		}else if(bean.getKEY() == 28){//行车报告消息
			holder.img_msg.setImageResource(R.drawable.icon_msg_26);
		}else if(bean.getKEY() == 29){//欢迎消息
			holder.img_msg.setImageResource(R.drawable.icon_msg_27);
		}else if(bean.getKEY() == 35||bean.getKEY() == 50){//保险到期信息提醒
			holder.img_msg.setImageResource(R.drawable.icon_msg_35);
		}else if (bean.getKEY() == 36) {//车检到期提醒
			holder.img_msg.setImageResource(R.drawable.icon_msg_36);
		}else if (bean.getKEY() == 1) {//车辆报警信息
			holder.img_msg.setImageResource(R.drawable.icon_msg_1);
		}else if (bean.getKEY() == 2) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_2);//车辆晚安信息
		}else if (bean.getKEY() == 3) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_3);//车辆早安信息
		}else if (bean.getKEY() == 4) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_4);//车辆电瓶异常信息
		}else if (bean.getKEY() == 5) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_20);//车辆喷油异常信息
		}else if (bean.getKEY() == 6) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_5);//车辆点火异常信息
		}else if (bean.getKEY() == 7) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_6);//车辆引擎故障灯异常信息
		}else if (bean.getKEY() == 8) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_7);//车辆怠速异常信息
		}else if (bean.getKEY() == 9) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_8);//车辆水温异常信息
		}else if (bean.getKEY() == 10) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_9);//车辆剩余油量异常信息
		}else if (bean.getKEY() == 11) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_10);//车辆熄火异常信息
		}else if (bean.getKEY() == 12) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_11);//车辆油耗异常信息
		}else if (bean.getKEY() == 13) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_12);//车辆急加速异常信息
		}else if (bean.getKEY() == 14) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_13);//车辆急减速异常信息
		}else if (bean.getKEY() == 15) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_14);//车辆超速异常信息
		}else if (bean.getKEY() == 16) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_15);//车辆空挡滑行异常信息
		}else if (bean.getKEY() == 17) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_16);//车辆超转异常信息
		}else if (bean.getKEY() == 18) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_17);//车辆疲劳驾驶异常信息
		}else if (bean.getKEY() == 19) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_18);//车辆蓄电池电压异常信息
		}else if (bean.getKEY() == 20) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_19);//车辆车外温异常信息
		}else if (bean.getKEY() == 21) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_21);//车辆发动机故障异常信息
		}else if (bean.getKEY() == 22) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_22);//车辆平均油耗异常信息
		}else if (bean.getKEY() == 23) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_23);//车辆服务到期提醒
		}else if (bean.getKEY() == 26) {
			holder.img_msg.setImageResource(R.drawable.icon_msg_25);//车辆健康档案
		}else{
			// A key that matches no branch shows no icon, not the one a recycled row showed before.
			holder.img_msg.setImageDrawable(null);
		}
	
		return convertView;
	}
	
	/**
	 * Caches a row's child views; it is stored as the row's tag and read back when the row is
	 * recycled.
	 */
	class ViewHolder{
		ImageView img_msg;
		TextView tv_content;
		TextView tv_time;
		ImageView img_isselect;
		View layout_bg;
	}
}
