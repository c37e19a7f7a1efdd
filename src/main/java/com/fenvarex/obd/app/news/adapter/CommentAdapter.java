/*
 * Binds comment beans to list rows, showing avatar, name, like icon and count, a relative or
 * absolute time, and the comment text. getView reuses row views through ViewHolder tags and reads
 * each bean by position. initOrAdd and clearData change the backing list and call
 * notifyDataSetChanged so the list rebinds. When the host activity implements ClickZanListener,
 * tapping the like icon on a comment not yet liked updates the bean and row for a logged-in user,
 * then passes the bean to the activity.
 */
package com.fenvarex.obd.app.news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.news.bean.CommentNewsBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.ui.CircleImageView;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CommentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CommentNewsBean> beanList;
	private BaseActivity baseActivity;
	/**
	 * One Date serves every absolute-time bind; setTime resets it before each format.
	 */
	private Date date = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

	public CommentAdapter(BaseActivity baseActivity,
			List<CommentNewsBean> bean) {
		this.baseActivity = baseActivity;
		this.beanList = bean;
		inflater = LayoutInflater.from(baseActivity);
	}

	@Override
	public int getCount() {
		return beanList != null ? beanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_article_list, null);
			holder.img_persional_icon = (CircleImageView) convertView
					.findViewById(R.id.img_persional_icon);
			holder.assess_name = (TextView) convertView
					.findViewById(R.id.assess_name);
			holder.assess_num = (TextView) convertView
					.findViewById(R.id.assess_num);
			holder.assess_time = (TextView) convertView
					.findViewById(R.id.assess_time);
			holder.assess_tv = (TextView) convertView
					.findViewById(R.id.assess_tv);

			holder.assess_img = (ImageView) convertView
					.findViewById(R.id.assess_img);
			// Storing the holder as the tag lets a recycled convertView skip the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		final CommentNewsBean bean = (CommentNewsBean) getItem(position);
		// 设置头像
		UniversalImageLoadUtil.disPlay(bean.getHEADPHOTO(),
				holder.img_persional_icon, R.drawable.myicombg);
		// 设置点赞
		if (bean.getLIKE_STATUS() == 1) {
			holder.assess_img.setImageResource(R.drawable.icon_article_zan2);
		} else {
			holder.assess_img.setImageResource(R.drawable.icon_article_zan);
		}
		holder.assess_num.setText(bean.getILIKENUM() + "");
		// 设置名字
		holder.assess_name.setText(bean.getUSER_NAME());
		// 设置时间
		long nowTime = System.currentTimeMillis();
		// Both values are milliseconds. Under 1 minute shows 刚刚 ("just now"), under 1 hour whole
		// minutes, under 12 hours whole hours, all truncated by integer division. For example,
		// 5,400,000 ms (90 minutes) passes the 43,200,000 check, fails the 3,600,000 check and
		// shows 1小时前; 340,000 ms shows 5分钟前.
		long diffTime = nowTime - bean.getCREATEDATE();
		if (diffTime < 12 * 60 * 60 * 1000) {
			if (diffTime < 60 * 60 * 1000) {
				if (diffTime / 1000 / 60 < 1) {
					holder.assess_time.setText("刚刚");
				} else {
					holder.assess_time.setText(diffTime / 1000 / 60 + "分钟前");
				}
			} else {
				holder.assess_time
						.setText(diffTime / 1000 / 60 / 60 + "小时前");
			}
		} else {
			// At 12 hours or more, the creation month, day and time are shown instead.
			date.setTime(bean.getCREATEDATE());
			holder.assess_time.setText(sdf.format(date));
		}
		// 设置点赞数
		holder.assess_num.setText(bean.getILIKENUM() + "");
		// If the activity lacks this interface, no listener is set here.
		if (baseActivity instanceof ClickZanListener) {
			final ClickZanListener mClickZanListener = (ClickZanListener) baseActivity;
			final ViewHolder holder1 = holder;
			holder.assess_img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 避免用户重新点赞
					if (bean.getLIKE_STATUS() != 1) {
						// 已登录时改变UI 并改变本地数据 赞数量+1
						if (baseActivity.getUserInfo() != null) {
							// The change goes into the bean held by the list, so later rebinds of
							// this row keep the liked icon and raised count.
							holder1.assess_img
									.setImageResource(R.drawable.icon_article_zan2);
							bean.setILIKENUM(bean.getILIKENUM() + 1);
							bean.setLIKE_STATUS(1);
							holder1.assess_num.setText(bean.getILIKENUM() + "");
						}
						// 回调
						mClickZanListener.clickZanListener(bean);
					}

				}
			});
		}
		holder.assess_tv.setText(bean.getSCOMMENT());
		return convertView;
	}

	/**
	 * Returns the COMMENTARTICLE_ID of the last bean, the end that initOrAdd(list) appends to, or
	 * an empty string when the list is null or empty.
	 */
	public String getMaxId() {
		String maxId = "";
		if (beanList != null && beanList.size() > 0) {
			maxId = beanList.get(beanList.size() - 1).getCOMMENTARTICLE_ID();
		}
		return maxId;
	}

	/**
	 * When no list exists yet, the passed list itself is adopted, not a copy, so later appends
	 * edit the caller's list; otherwise the beans are added at the end.
	 */
	public void initOrAdd(List<CommentNewsBean> bean) {
		if (this.beanList == null) {
			this.beanList = bean;
		} else {
			this.beanList.addAll(bean);
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Inserting at index 0 makes the new comment the first row.
	 */
	public void initOrAdd(CommentNewsBean bean) {
		this.beanList.add(0, bean);
		this.notifyDataSetChanged();
	}

	// 点赞时刷新和改变数据的接口
	public interface ClickZanListener {
		public void clickZanListener(CommentNewsBean bean);
	}

	/**
	 * With the list dropped, getCount returns 0, and the next initOrAdd(list) adopts a fresh list.
	 */
	public void clearData() {
		beanList = null;
		this.notifyDataSetChanged();
	}

	public List<CommentNewsBean> getData() {
		return beanList;
	}

	static class ViewHolder {
		CircleImageView img_persional_icon;
		TextView assess_name;
		TextView assess_time;
		ImageView assess_img;
		TextView assess_num;
		TextView assess_tv;

	}

}
