/*
 * Confirmation dialog with a title, a message and OK/cancel buttons that cannot be closed with the
 * back key or an outside touch. Texts are kept in fields and copied into the views by init, which
 * runs from both show methods and again in onActivityCreated, once onCreateView has found the
 * views. OK dismisses only while the dismiss flag is true and then calls the listener. Cancel
 * always dismisses before calling the listener. An activity result with request code 103 and
 * RESULT_OK also closes the dialog.
 */
package com.fenvarex.obd.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.login.bean.CarSetBean;
import com.fenvarex.obd.login.bean.CarsBean;

public class NoticetDialogFragment extends DialogFragment {

	private TextView tv_notice_title;
	private TextView tv_notice_content;
	private Button btn_ok;
	private Button btn_cancle;

	/**
	 * These defaults appear when no setter is called before onActivityCreated.
	 */
	private String title = "提示";
	private String content = "注册未完成确定退出吗？";
	private String btn_ok_text = "确定";
	private String btn_cancle_text = "取消";

	private OnDialogCallBackListener listener;
	/**
	 * When false, OK leaves the dialog open and only notifies the listener. Cancel ignores this
	 * flag.
	 */
	private boolean dismiss = true;

	public boolean isDismiss() {
		return dismiss;
	}

	public void setDismiss(boolean dismiss) {
		this.dismiss = dismiss;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must be requested before the content view is attached, which happens after this method
		// returns.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题头
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 背景透明
		// Set on the fragment, which applies its own flag to the dialog in onActivityCreated.
		setCancelable(false);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_notice, null);
		tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
		tv_notice_content = (TextView) view
				.findViewById(R.id.tv_notice_content);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		init();

		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dismiss request is made before the listener runs, so the listener always
				// sees this dialog already closing.
				if (dismiss)
					dismiss();
				if (listener != null)
					listener.onConfirm();
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (listener != null)
					listener.onCancle();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applied on each resume, once the dialog window exists.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);// 宽度铺满，高度自适应
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public void setButtonOkText(String ok) {
		this.btn_ok_text = ok;
	}

	public void setButtonCancleText(String cancle) {
		this.btn_cancle_text = cancle;
	}

	private void init() {
		// Each view is null-checked because show calls init before onCreateView has run, when all
		// four are still null.
		if (tv_notice_title != null)
			tv_notice_title.setText(title);
		if (tv_notice_content != null)
			tv_notice_content.setText(content);
		if (btn_ok != null)
			btn_ok.setText(btn_ok_text);
		if (btn_cancle != null)
			btn_cancle.setText(btn_cancle_text);
	}

	public void setListener(OnDialogCallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Texts set after this call but before onActivityCreated still appear, because init runs
		// again there.
		init();
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		init();
		return super.show(transaction, tag);
	}

	public interface OnDialogCallBackListener {
		public void onConfirm();

		public void onCancle();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 102) {
				CarBrandBean brandBean = (CarBrandBean) data.getExtras()
						.getParcelable("carbrandbean");
				CarSetBean carsetbean = (CarSetBean) data.getExtras()
						.getParcelable("carsetbean");
				CarModelBean carmodelbean = (CarModelBean) data.getExtras()
						.getParcelable("carmodelbean");
				// 根据选择结果构造车辆
				CarsBean defultcar = new CarsBean();
				defultcar.setSICON(brandBean.getLOGO()); // 车标
				defultcar.setBRAND_ID(brandBean.getID()); // 品牌id
				defultcar.setBRAND(brandBean.getCNNAME()); // 品牌名称

				defultcar.setSET_ID(carsetbean.getID()); // 车系id
				defultcar.setSET(carsetbean.getCNNAME()); // 车系名称

				defultcar.setMODEL_ID(carmodelbean.getID()); // 车型id
				defultcar.setMODEL(carmodelbean.getCNNAME()); // 车型

				defultcar.setNotSetCar(true); // 没有设置车辆
				defultcar.setCAR_ID(MyApplication.getInstance().getCarsBean()
						.get(0).getCAR_ID()); // 车辆id

			} else if (requestCode == 103) {
				// 关闭这个Dialog
				this.dismiss();
			}
		}
	}

}
