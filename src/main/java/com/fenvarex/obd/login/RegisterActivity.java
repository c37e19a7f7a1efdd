/*
 * Drives a phone-number registration screen where the user requests an SMS code, picks a city in a
 * dialog, types a password twice and ticks the agreement box. Submitting sends two POSTs in a
 * chain: the server checks the code first, and only on status "1" does UserRegister run the local
 * field checks and send the register request. One Handler serves both the 60-second resend
 * countdown and the delayed fix-up of the agreement checkbox. The shared count field blocks new
 * code requests while it is above zero. Both the back key and the title's left button open a
 * confirm-exit dialog instead of leaving at once.
 */
package com.fenvarex.obd.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.personal.bean.CityBean;
import com.fenvarex.obd.app.personal.fragment.CitySortDialogFragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.LinkTextOnClickUitl;
import com.fenvarex.obd.util.PhoneUtil;
import com.fenvarex.obd.util.ViewUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity  extends BaseActivity{
	
	private Button btn_getregverifycode;
	private EditText edt_register_phone, edt_auth_code;
	private EditText edt_passwrod;
    private EditText edt_passwrod2;
	private Button btn_registe_step1_next;
	private TextView tv_select_city;

    /**
     * City bean from the last pick in the city dialog, null until one is made; the register
     * request sends the TextView's text, not this bean.
     */
    CityBean cb;
    private CheckBox checkbox_register_agreement;
	
	/**
	 * Created in onCreate and shared by the countdown runnable and the checkbox's delayed
	 * runnable.
	 */
	private Handler handler = null;
	
	/**
	 * Seconds left before another code may be requested; 0 means no countdown is running.
	 */
	private int count = 0;
	
	NoticetDialogFragment dialogFragmen = null;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initTitleMenuLeft("注册", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// dialogFragmen is only assigned further down in onCreate, but this listener reads
				// it only when the title is tapped, by which time it is set.
				dialogFragmen.show(getSupportFragmentManager(), dialogFragmen.getClass().getName());
			}
		});

		dialogFragmen = new NoticetDialogFragment();
		dialogFragmen.setContent("注册没有完成，确定要退出吗？");
		dialogFragmen.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
			
			@Override
			public void onConfirm() {
				// Confirming closes the screen without setting any result.
				ActivityUtil.finish(getActivity());
			}
			
			@Override
			public void onCancle() {
				
			}
		});
		
		edt_register_phone = (EditText) findViewById(R.id.edt_register_phone);
		
		btn_getregverifycode = (Button) findViewById(R.id.btn_getregverifycode);
		
		edt_auth_code = (EditText) findViewById(R.id.edt_auth_code);
		
		edt_passwrod = (EditText) findViewById(R.id.edt_passwrod);
		
		edt_passwrod2 = (EditText) findViewById(R.id.edt_passwrod2);
		
		tv_select_city = (TextView) findViewById(R.id.tv_select_city);
		
		btn_registe_step1_next = (Button) findViewById(R.id.btn_registe_step1_next);
		
        checkbox_register_agreement = (CheckBox) findViewById(R.id.checkbox_register_agreement);
		
		btn_getregverifycode.setOnClickListener(listener);
		
		btn_registe_step1_next.setOnClickListener(listener);
		
		tv_select_city.setOnClickListener(listener);
		
		handler = new Handler();

		// Needs checkbox_register_agreement found above and handler created at the line before,
		// because it uses both.
		initProtocol();
	}

	/**
	 * 初始化服务协议
	 * */
	private void initProtocol(){
		// The two links carry the tags "id=0" and "id=1", but the callback ignores its url
		// argument, so either link opens Constant.URL_AGREEMENT.
		String str1 = LinkTextOnClickUitl.sethtmlText("id=0","《用户许可》");
		String str2 = LinkTextOnClickUitl.sethtmlText("id=1","《个人信息保护基本方针》");

		new LinkTextOnClickUitl().setLinkText(checkbox_register_agreement,
				"已阅读" + str1 + "协议和" + str2, new LinkTextOnClickUitl.OnTextCilckCallBack() {

					@Override
					public void onTextClick(String url) {
						// A tap on a link inside the checkbox label also counts as a tap on the
						// checkbox, so this flag marks the tap as a link tap for the delayed check
						// below.
						is_checkBox_click = true;
						Intent intent = new Intent(getActivity(), NormalWebViewActivity.class);
						intent.putExtra("web_url", Constant.URL_AGREEMENT);
						intent.putExtra("title", "用户许可协议");
						ActivityUtil.startnewActivity(getActivity(), intent);
					}
				});

		checkbox_register_agreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The check runs 50 ms after the click. If a link tap set the flag by then, the
				// flag is cleared and the box is forced to checked.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (is_checkBox_click) {
							is_checkBox_click = false;
							checkbox_register_agreement.setChecked(true);
						}
					}
				},50);

			}
		});

	}

    private boolean is_checkBox_click = false;
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A second tap within 1000 ms is dropped, so a double tap cannot send two code
			// requests or start two verify chains.
			if (ViewUtil.isFastDoubleClick(1000)) return;
			switch(v.getId()) {
			case R.id.btn_getregverifycode:
				getRegVerifyCode();
				break;
			case R.id.btn_registe_step1_next:
				checkVerifyCode();
				break;
			case R.id.tv_select_city:
				CitySortDialogFragment selectCity = CitySortDialogFragment.newInstance();
				selectCity.show(getSupportFragmentManager(), "");
				// A new dialog is built on each tap; the callback is only stored here and fires
				// when the user picks a city.
				selectCity.setCitySelectCallBack(new CitySortDialogFragment.OnCitySelectCallBack() {
					@Override
					public void onSuccess(CityBean cityBean) {
						cb = cityBean;
						tv_select_city.setText(cb.getCity());
						// The province is kept as the view's tag; nothing in this class reads it
						// back.
						tv_select_city.setTag(cb.getProvince());
					}
				});
			}
		}
	};
	
	/**
	 * Counts down once per second. After count is set to 60 the first run shows "等待59秒" and
	 * reschedules itself. When count reaches 0, that run shows "等待0秒", and the next run restores
	 * the "获取验证码" label and stops.
	 */
	private Runnable myRunnable = new Runnable() {

	    public void run() {
	    	if (count > 0) {
	    		count--;
		    	btn_getregverifycode.setText("等待" + count + "秒");
		    	handler.postDelayed(myRunnable, 1000);
	    	} else {
	    		handler.removeCallbacks(myRunnable);
		    	btn_getregverifycode.setText("获取验证码");
	    	}
	    }
	};
	
	protected void getRegVerifyCode() {
		// Any input that is not exactly 11 characters is rejected before the pattern check in
		// PhoneUtil.isMobile, and both paths show the same toast.
		if (edt_register_phone.length() != 11) {
			MyApplication.showToast("请输入正确的手机号码");
			return;
		}
		
		final String phoneNumber = edt_register_phone.getText().toString();
		boolean isPhone = PhoneUtil.isMobile(phoneNumber);
		if (!isPhone) {
			MyApplication.showToast("请输入正确的手机号码");
			return;
		}
		
		// While the countdown runs, a new request is refused on the client side.
		if (count > 0) {
			MyApplication.showToast("短信已经发送,请耐心等待");
			return;
		}
		
		showProgressDialog();
		
		String url = Constant.URL_GETREGVERIFYCODE;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PHONE", phoneNumber);
		VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

			@Override
			public void onResponse(JSONObject t) {
				dissProgressDialog();
				try {
					boolean is_success = false;
					String STATUS_CODE = t.getString("STATUS_CODE");
					if ("1".equals(STATUS_CODE)) {//获取成功
						is_success = true;
						// Starting the countdown at 60 and posting the runnable right away shows
						// 59 on the button almost at once.
						count = 60;
						handler.post(myRunnable);
						MyApplication.showToast("短信已经下发,请注意查收验证码");
					}
					if (!is_success) {
						String RESULT_MSG = t.getString("RESULT_MSG");
						MyApplication.showToast(RESULT_MSG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(VolleyError error) {
				dissProgressDialog();
				MyApplication.showToast(R.string.network_exception);
			}
		}, null);
	}

	/**
	 * The checks run in order and the first failure shows its toast and returns false. Only a
	 * minimum password length of 6 is checked here, and the city is not checked at all.
	 */
	private boolean modify(){
        boolean isSuccess = false;
		if (edt_register_phone.length() != 11) {
			showToastMsg("手机号码输入不正确");
        } else if (TextUtils.isEmpty(edt_auth_code.getText())) {
            showToastMsg("请输入验证码");
		} else if (edt_passwrod.length() < 6) {
			showToastMsg("密码长度在6到16位之间");
        } else if (!edt_passwrod.getText().toString().equals(edt_passwrod2.getText().toString())) {
            showToastMsg("两次密码输入不一样");
        }else if (!checkbox_register_agreement.isChecked()){
            showToastMsg("请勾选用户许可协议");
        } else {
            isSuccess = true;
        }
        return isSuccess;
	}

	/**
	 * On status "1" the progress dialog stays open for UserRegister's request, whose response or
	 * failure callback closes it.
	 */
	private void checkVerifyCode() {
		showProgressDialog();
		final String url = Constant.URL_CHECKVERIFYCODE;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("PHONE", edt_register_phone.getText().toString());
		map.put("VERIFY_CODE", edt_auth_code.getText().toString());
		VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

			@Override
			public void onResponse(JSONObject t) {
				try {
					boolean is_success = false;
					String STATUS_CODE = t.getString("STATUS_CODE");
					if ("1".equals(STATUS_CODE)) {//短信验证码输入正确
						is_success = true;
						UserRegister();
					}else if ("2".equals(STATUS_CODE)){
						is_success = true;
						dissProgressDialog();
						showToastMsg("短信验证码不正确或已过期,请重新输入!");
					}else if ("15".equals(STATUS_CODE)){
						is_success = true;
						dissProgressDialog();
						showToastMsg("请确认是否填写正确");
					}else if ("0".equals(STATUS_CODE)){
						is_success = true;
						dissProgressDialog();
						showToastMsg("程序猿哥哥正在努力抢救服务器...");
					}
					// Any other status shows the server's RESULT_MSG. If RESULT_MSG is missing, the
					// JSONException is only printed.
					if (!is_success) {
						dissProgressDialog();
						String RESULT_MSG = t.getString("RESULT_MSG");
						MyApplication.showToast(RESULT_MSG);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(VolleyError error) {
				dissProgressDialog();
				showToastMsg(getActivity().getString(R.string.network_exception));
			}
		}, url);
	}

	private void UserRegister(){
		if (modify()) {
			String url = Constant.URL_USERREGISTER;
			// Called with the same url that is passed as the last argument of the POST below.
			VolleyUtil.cancle(url);
			final String userName = edt_register_phone.getText().toString();
			final String passWord = edt_passwrod.getText().toString();
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("PHONE", userName);
			map.put("PASSWORD", passWord);
			// If no city was picked, this sends whatever text the layout gave tv_select_city.
			map.put("CITY", tv_select_city.getText().toString());
			map.put("LOGIN_SYSTEM", "android");
			VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject t) {
					dissProgressDialog();
					try {
						boolean is_success = false;
						String STATUS_CODE = t.getString("STATUS_CODE");
						if ("1".equals(STATUS_CODE)) {//注册成功
							is_success = true;
							showToastMsg("注册成功");
							Intent intent = new Intent();
							intent.putExtra("userName",userName);
							intent.putExtra("passWord", passWord);
							// The caller receives the phone as userName and the password as passWord.
							setResult(RESULT_OK, intent);
							ActivityUtil.finish(getActivity());
						}
						if (!is_success) {
							String RESULT_MSG = t.getString("RESULT_MSG");
							MyApplication.showToast(RESULT_MSG);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(VolleyError error) {
					dissProgressDialog();
					showToastMsg(getActivity().getString(R.string.network_exception));
				}
			}, url);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogFragmen.show(getSupportFragmentManager(), dialogFragmen.getClass().getName());
			// Returning true consumes the back press, so the activity only closes through the
			// dialog's confirm button.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Drops any pending countdown tick so it no longer updates the button after the activity
		// is destroyed.
		handler.removeCallbacks(myRunnable);
		super.onDestroy();
	}
}
