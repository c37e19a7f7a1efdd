/*
 * Test screen opened from the home screen's "more" text, with three buttons that send implicit
 * intents to another app's package and a fourth that logs out. Every outgoing intent carries the
 * stored user name, the locally saved password and the user id, and two of them also carry the
 * first car serialized to JSON with Gson. Logout follows the same confirm, unsubscribe, post and
 * clear sequence as HomeMainActivity, but with different dialog text.
 */
package com.fenvarex.obd.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.fenvarex.obd.LocalUserInfoUtil;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.jpush.JpushNotificationUtil;
import com.fenvarex.obd.jpush.JpushUtil;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 模拟登陆后调用
 * 
 * 1.咖啡  com.fenvarex.carnt.action.OBD_COFFEE
 * 2.保养  com.fenvarex.carnt.action.OBD_BAOYANG
 * 3.拌棚  com.fenvarex.carnt.action.OBD_BANPENG
 */
public class TestActivity extends BaseActivity{

	/**
	 * Extra keys put on every outgoing intent for the user name, password and user id.
	 */
	public static final String INTENT_EXTRA_OBD_USER_NAME = "intent_extra_obd_user_name";
	public static final String INTENT_EXTRA_OBD_USER_PWD = "intent_extra_obd_user_pwd";
	public static final String INTENT_EXTRA_OBD_USER_ID = "intent_extra_obd_user_id";
	
	
	/**
	 * Action strings the buttons set on the intent; each button uses one.
	 */
	private final String ACTION_OBD_BAOYANG = "com.fenvarex.carnt.action.OBD_BAOYANG";
	private final String ACTION_OBD_BANPENG = "com.fenvarex.carnt.action.OBD_BANPENG";
	private final String ACTION_OBD_COFFEE = "com.fenvarex.carnt.action.OBD_COFFEE";
	private final String ACTION_OBD_ACT = "com.fenvarex.carnt.action.OBD_ACT";
	private final String ACTION_OBD_GOODS = "com.fenvarex.carnt.action.OBD_GOODS";
	
	private Button coffeeBtn, byBtn,bpBtn;
	private Button loginOutBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		
		
		coffeeBtn = (Button) findViewById(R.id.btn_coffee);
		byBtn = (Button) findViewById(R.id.btn_by);
		bpBtn = (Button) findViewById(R.id.btn_bp);
		loginOutBtn = (Button) findViewById(R.id.btn_login_out);
		
		coffeeBtn.setOnClickListener(listener);
		byBtn.setOnClickListener(listener);
		bpBtn.setOnClickListener(listener);
		loginOutBtn.setOnClickListener(listener);
		
	}

	View.OnClickListener listener  = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The shared extras are set before the switch so every button sends them. getUserInfo
			// must return a user here, because its fields are read directly.
			Intent intent = new Intent();
			/** 公用 */
				// 本地保存的登录密码
			intent.putExtra(INTENT_EXTRA_OBD_USER_NAME, getUserInfo().getUSERNAME());
			intent.putExtra(INTENT_EXTRA_OBD_USER_PWD, LocalUserInfoUtil.getLoginUserPwd(TestActivity.this));
			intent.putExtra(INTENT_EXTRA_OBD_USER_ID, getUserInfo().getUSER_ID());
			// setPackage limits resolution to that one package; if no activity there matches the
			// action, startActivity throws ActivityNotFoundException.
			intent.setPackage("com.fenvarex.carnt");
			switch (v.getId()) {
			case R.id.btn_coffee:
				intent.setAction(ACTION_OBD_COFFEE);
				startActivity(intent);	
				break;
			case R.id.btn_by:
				// Requires at least one car in getCarsBean: element 0 is turned into a JSON string
				// and sent as the CAR_BEAN_JSON extra.
				String jsonCar = new Gson().toJson(MyApplication.getInstance().getCarsBean().get(0));
				intent.putExtra("CAR_BEAN_JSON", jsonCar);
				intent.setAction(ACTION_OBD_BAOYANG);
				startActivity(intent);
				break;
			case R.id.btn_bp:
				String jsonCar2 = new Gson().toJson(MyApplication.getInstance().getCarsBean().get(0));
				intent.putExtra("CAR_BEAN_JSON", jsonCar2);
				intent.setAction(ACTION_OBD_BANPENG); // 拌棚
				startActivity(intent);
				break;
			case R.id.btn_login_out:
				// The intent built above is left unused, because logout does its own navigation.
				logout();
				break;
			default:
				break;
			}
		}
	};
	
	
	/**
	 * With no stored user it goes to login without a network call; otherwise it shows the confirm
	 * dialog, whose confirm runs dologout.
	 */
	private void logout(){
		LoginUserBean user = MyApplication.getInstance().getLoginUser();
		if(user == null){
			// 本地用户为空就不去网络请求
			this.move2Login();
			finish();
		}else{
			NoticetDialogFragment dialogfra = new NoticetDialogFragment();
			dialogfra.setContent("主银，您真的忍心暂别通仔啊！");
			dialogfra.setButtonOkText("再见 ");
			dialogfra.setButtonCancleText("留下");
			dialogfra.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
				@Override
				public void onConfirm() {
					JpushNotificationUtil.clearAllNotify(getActivity());
					dologout();
				}
				@Override
				public void onCancle() {}
			});
			dialogfra.show(getSupportFragmentManager(), NoticetDialogFragment.class.getName());
		}
	}

	/**
	 * No null check on the user here: it is reached only from logout's confirm branch, which runs
	 * only when a user was stored.
	 */
	private void dologout(){
		// 将“退订”推送消息
		JpushUtil.setAliasAndTags(getActivity(), null);
		JpushNotificationUtil.clearObdMsgNotify(getActivity());
		LoginUserBean user = MyApplication.getInstance().getLoginUser();
			String url = Constant.URL_LOGOUT;
			Map<String, Object>  params = new HashMap<String, Object>();
			params.put("USER_ID", user.getUSER_ID());
			params.put("LICENSE_KEY", user.getLICENSE_KEY());
			VolleyUtil.getJsonObjectByPost(url, params, new VolleyUtil.VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject t) {
					Intent intent = new Intent(getActivity(), LoginMainActivity.class);
					
					// NEW_TASK with CLEAR_TASK starts login in a fresh task and removes the
					// activities behind it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				}
				@Override
				public void onFail(VolleyError error) {
					move2Login();
				}
			}, null);
			// As in HomeMainActivity, the user is cleared and the screen finished as soon as the
			// request is queued, after the params were read.
			MyApplication.getInstance().clearLoginUserInfo();
			ActivityUtil.finish(getActivity());
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
