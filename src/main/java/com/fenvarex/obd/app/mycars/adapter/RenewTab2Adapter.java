/*
 * Adapter for rows of payment records, each showing the serial, order number, status, package,
 * quantity, amount, creation time and service period. Rows whose NEED_INVOICE is not "0" show a
 * button that opens RequestInvoiceActivity with the payment id and subject as extras. Data arrives
 * through initOrAdd and is dropped with clearData, and getCount treats a null list as empty.
 */
package com.fenvarex.obd.app.mycars.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.mycars.RequestInvoiceActivity;
import com.fenvarex.obd.app.mycars.bean.RenewTab2Bean;
import com.fenvarex.obd.util.ActivityUtil;

import java.util.List;

/** obd 续费 申请发票历史记录 */
public class RenewTab2Adapter extends BaseAdapter {
	private Activity context;
	/**
	 * Null until the first initOrAdd and again after clearData.
	 */
	private List<RenewTab2Bean> beans;

	public RenewTab2Adapter(Activity context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return beans != null ? beans.size() : 0;
	}

	/**
	 * The first list passed is kept by reference, so later calls append into the caller's own
	 * list.
	 */
	public void initOrAdd(List<RenewTab2Bean> beans) {
		if (this.beans == null) {
			this.beans = beans;
		} else {
			this.beans.addAll(beans);
		}

		notifyDataSetChanged();
	}

	public void clearData() {
		if (beans != null) {
			// Empties the list object itself, which is the one first given to initOrAdd, before
			// dropping the reference.
			beans.clear();
		}

		this.beans = null;
		notifyDataSetChanged();
	}

	@Override
	public RenewTab2Bean getItem(int position) {
		return beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_renew_tab2, null);
			holder = getHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final RenewTab2Bean bean = getItem(position);

		// Shows at most the first 14 characters of the serial: a 20-character id is cut to 14, and
		// a null or empty id leaves only the label.
		if (TextUtils.isEmpty(bean.getALIPAY_ID())) {
			holder.tv_alipay_id.setText("充值序列号: ");
		} else if (bean.getALIPAY_ID().length() > 14) {
			holder.tv_alipay_id.setText("充值序列号: " + bean.getALIPAY_ID().substring(0, 14));
		} else {
			holder.tv_alipay_id.setText("充值序列号: " + bean.getALIPAY_ID());
		}
		holder.tv_time.setText(bean.getCREATE_DATE());
		holder.tv_payment_id.setText("订单号码: " + bean.getPAYMENT_ID());
		holder.tv_status.setText("支付状态: " + bean.getSTATUS());

		holder.tv_subject.setText("充值套餐: " + bean.getSUBJECT());
		holder.tv_quantity.setText("套餐数量: " + bean.getQUANTITY());
		holder.tv_total_fee.setText("套餐金额: " + bean.getTOTAL_FEE());

		holder.tv_start_end.setText("服务期限: " + bean.getSTART_DATE() + " 至 " + bean.getEND_DATE());

		// Comparing from the literal means a null flag does not throw; null or any value other
		// than "0" shows the button.
		if ("0".equals(bean.getNEED_INVOICE())) { // (0不需要 1需要)
			holder.tv_obd_right.setVisibility(View.GONE);
		} else {
			holder.tv_obd_right.setVisibility(View.VISIBLE);
			// A new listener is set on every bind, so a recycled row never keeps the bean of its
			// previous position.
			holder.tv_obd_right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The extras under the keys payment_id and invoice_content are what the
					// started activity receives.
					Intent intent = new Intent(context, RequestInvoiceActivity.class);
					String payment_id = bean.getPAYMENT_ID();
					String invoice_content = bean.getSUBJECT();
					intent.putExtra("payment_id", payment_id);
					intent.putExtra("invoice_content", invoice_content);
					ActivityUtil.startnewActivity(context, intent);
				}
			});
		}

		return convertView;
	}

	/**
	 * Called once per inflated row; after that the holder is reused from the view's tag.
	 */
	private ViewHolder getHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.tv_alipay_id = (TextView) convertView.findViewById(R.id.tv_alipay_id);
		holder.tv_payment_id = (TextView) convertView.findViewById(R.id.tv_payment_id);
		holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
		holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		holder.tv_quantity = (TextView) convertView.findViewById(R.id.tv_quantity);
		holder.tv_total_fee = (TextView) convertView.findViewById(R.id.tv_total_fee);
		holder.tv_start_end = (TextView) convertView.findViewById(R.id.tv_start_end);
		holder.tv_obd_right = (TextView) convertView.findViewById(R.id.tv_obd_right);
		return holder;
	}

	class ViewHolder {
		TextView tv_alipay_id, tv_payment_id, tv_status, tv_subject, tv_time, tv_quantity, tv_total_fee, tv_start_end, tv_obd_right;
	}
}
