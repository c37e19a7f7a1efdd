/*
 * Shows each article bean as a row with subject, image and creation date, and opens
 * ArticleDetailActivity when a row is tapped. getView recycles rows through the ViewHolder tag.
 * initOrAdd either adopts the given list or appends to the current one, then asks the list to
 * rebind.
 */
package com.fenvarex.obd.app.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.news.ArticleDetailActivity;
import com.fenvarex.obd.app.news.bean.NewArticleBean;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NewArticleAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewArticleBean> mNewArticleBean;
	/**
	 * A single Date is reused for every row; setTime resets it before it is formatted as
	 * year-month-day.
	 */
	private Date date = new Date();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

	public NewArticleAdapter(Context context, List<NewArticleBean> bean) {
		this.mContext = context;
		this.mNewArticleBean = bean;
	}

	@Override
	public int getCount() {
		return mNewArticleBean != null ? mNewArticleBean.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mNewArticleBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_new_article_list, null);
			holder.tv_article_name = (TextView) convertView
					.findViewById(R.id.tv_article_name);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.img_act = (ImageView) convertView
					.findViewById(R.id.img_act);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final NewArticleBean bean = (NewArticleBean) getItem(position);
		holder.tv_article_name.setText(bean.getSUBJECT());
		UniversalImageLoadUtil.disPlay(bean.getIMG_URL(), holder.img_act, 0);
		
		
		// CREATEDATE is a boxed Long and may be absent; the date text is then cleared, so a
		// recycled row does not keep the previous article's date.
		if (bean.getCREATEDATE() != null) {
			date.setTime(bean.getCREATEDATE());
			holder.tv_date.setText(sdf.format(date));
		} else {
			holder.tv_date.setText("");
		}
		// The listener is replaced on each bind, so a recycled row always opens the article it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ArticleDetailActivity.class);
				// ARTICLE_ID arrives as a string but is sent as an int extra under "art_id"; for
				// example, "12" becomes 12.
				int articleId = Integer.parseInt(bean.getARTICLE_ID());
				intent.putExtra("art_id", articleId);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * When no list exists yet, the passed list is used directly, not copied; otherwise its beans
	 * are added at the end.
	 */
	public void initOrAdd(List<NewArticleBean> bean) {
		if (this.mNewArticleBean == null) {
			this.mNewArticleBean = bean;
		} else {
			this.mNewArticleBean.addAll(bean);
		}
		this.notifyDataSetChanged();
	}

	static class ViewHolder {
		ImageView img_act;
		TextView tv_article_name;
		TextView tv_date;

	}

}
