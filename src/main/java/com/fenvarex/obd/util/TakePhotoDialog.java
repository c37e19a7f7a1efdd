/*
 * Shows a two-button dialog fragment whose button labels and click handler newInstance puts on the
 * instance before it is shown. onCreateDialog removes the title and makes the window background
 * transparent, and onCreateView inflates the layout and finds both buttons. onActivityCreated then
 * sets the labels and listeners, so it relies on the buttons already having been found. Each
 * button dismisses the dialog first and then calls its matching callback method.
 */
package com.fenvarex.obd.util;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.fenvarex.obd.R;

public class TakePhotoDialog extends DialogFragment {

	/**
	 * 按钮1
	 */
	private Button btn_01;

	/**
	 * 按钮2
	 */
	private Button btn_02;

	/**
	 * @param callBack
	 *            按钮回调
	 * @return
	 */
	public static TakePhotoDialog newInstance(String str1, String str2, final OnClickCallBack callBack) {
		// The labels and callback go straight into fields, not into setArguments, so they exist
		// only on this instance.
		TakePhotoDialog dialog = new TakePhotoDialog();
		dialog.str1 = str1;
		dialog.str2 = str2;
		dialog.callBack = callBack;
		return dialog;
	}

	public void setCallBack(OnClickCallBack callBack) {
		this.callBack = callBack;
	}

	private String str1, str2;
	private OnClickCallBack callBack;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so its root gets no layout params from the
		// container.
		View view = inflater.inflate(R.layout.dialog_take_photo, null);

		btn_01 = (Button) view.findViewById(R.id.btn_01);
		btn_02 = (Button) view.findViewById(R.id.btn_02);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		btn_01.setText(str1);
		btn_02.setText(str2);

		btn_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no callback set, a click does nothing at all, not even dismiss.
				if (callBack != null) {
					// 先隐藏对话框，如果想保留对话框，请注释掉
					dismiss();
					callBack.button01CallBack(v);
				}
			}
		});

		btn_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBack != null) {
					// 先隐藏对话框，如果想保留对话框，请注释掉
					dismiss();
					callBack.button02CallBack(v);
				}
			}
		});
	}

	/**
	 * The caller implements this: button01CallBack answers btn_01 and button02CallBack answers
	 * btn_02, each after the dialog has been dismissed.
	 */
	public interface OnClickCallBack {
		public abstract void button01CallBack(View v);

		public abstract void button02CallBack(View v);
	}
}
