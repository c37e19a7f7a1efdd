/*
 * Dialog with a title, one text field and OK/cancel buttons. Settings are kept in fields by
 * newInstance and the setters, and init copies them into the views. init runs from both show
 * methods and again in onActivityCreated, once onCreateView has found the views, so settings made
 * before onActivityCreated reach the screen and later ones do not. The buttons only call the
 * listener; neither one dismisses the dialog.
 */
package com.fenvarex.obd.ui.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarex.obd.R;

public class EditTextDialogFragment extends DialogFragment {

	private TextView tv_notice_title;
	private EditText edt_notice_content;
	private Button btn_ok;
	private Button btn_cancle;

	private String title = "提示";
	private String content = "";
	private String btn_ok_text = "确定";
	private String btn_cancle_text = "取消";
	private String hint = "";
	/**
	 * The default is masked password text. setInputType replaces the whole value.
	 */
	private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
	/**
	 * 0 means no length limit; init installs a filter only when this is non-zero.
	 */
	private int textLength = 0;
	private String digits;
	
	private OnDialogCallBackListener listener;
	
	/**
	 *  设置具体值
	 * @param hint 提示内容
	 * @param listener 监听
	 */
	public static EditTextDialogFragment newInstance(String hint, OnDialogCallBackListener listener) {

		EditTextDialogFragment fragment = new EditTextDialogFragment();
		// The hint and listener are assigned straight to the fields, not passed through a Bundle
		// of arguments.
		fragment.hint = hint;
		fragment.listener = listener;
		return fragment;
	}	
	public void setInputType(int inputType){
		this.inputType = inputType;
	}
	public void setMaxLeng(int textLength){
		this.textLength = textLength;
	}
	public void setDigits(String digits){
		this.digits = digits;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// Must be requested before the dialog's content view is set, which happens later in the
		// fragment lifecycle.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题头
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));// 背景透明
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_edit_text, null);
		tv_notice_title = (TextView) view.findViewById(R.id.tv_notice_title);
		edt_notice_content = (EditText) view.findViewById(R.id.edt_notice_content);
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
				if (listener != null){
					// Passes the EditText itself, so the caller reads the typed text from it.
					// getContent returns only the preset text.
					listener.onConfirm(EditTextDialogFragment.this,edt_notice_content);
				}
			}
		});

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null){
					listener.onCancle(EditTextDialogFragment.this);
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the size is applied again each time the dialog comes back to
		// the front.
		getDialog().getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);// 宽度铺满，高度自适应
	}


	public void setTitle(String title) {
		this.title = title;
	}

	public void setcontent(String content) {
		this.content = content;
	}
	public String getContent(){
		// Returns the text given to setcontent, not what the user has typed.
		return this.content;
	}
	public void setButtonOkText(String ok) {
		this.btn_ok_text = ok;
	}

	public void setButtonCancleText(String cancle) {
		this.btn_cancle_text = cancle;
	}
	
	private void init() {
		if (tv_notice_title != null)
			tv_notice_title.setText(title);
		if (edt_notice_content != null){
			edt_notice_content.setInputType(inputType);
			edt_notice_content.setHint(hint);
			edt_notice_content.setText(content);
		}
			
		if (btn_ok != null)
			btn_ok.setText(btn_ok_text);
		if (btn_cancle != null)
			btn_cancle.setText(btn_cancle_text);
		// For example, setMaxLeng(6) installs a single LengthFilter(6) that replaces any filters
		// the layout set, and input beyond 6 characters is cut off.
		if(textLength != 0 && edt_notice_content != null){
			// 限制输入长度
			InputFilter[] fil = {new InputFilter.LengthFilter(textLength)};
			edt_notice_content.setFilters(fil);		
		}
		if(TextUtils.isEmpty(digits) && edt_notice_content != null){
		}
	}

	public void setListener(OnDialogCallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Before the views exist, init finds them all null and changes nothing; onActivityCreated
		// applies the settings later.
		init();
		super.show(manager, tag);
	}

	@Override
	public int show(FragmentTransaction transaction, String tag) {
		init();
		return super.show(transaction, tag);
	}

	

	public interface OnDialogCallBackListener {
		public void onConfirm(
		DialogFragment fragment,EditText edt_yourtext);
	
		public void onCancle(DialogFragment fragment);
	}
	

}
