/*
 * Sets a new password for a user whose username and verify code arrive in the launching Intent's
 * "username" and "verify_code" extras. The OK button checks both fields locally, then POSTs the
 * username, code and new password. Status "1" finishes with RESULT_OK, and any other status shows
 * the server's RESULT_MSG. The title's back text hides the keyboard and finishes without a result.
 */
package com.fenvarex.obd.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity{
	
	private EditText edt_passwrod, edt_passwrod2;
	/**
	 * These "" defaults are replaced in onCreate by getStringExtra, which returns null when the
	 * extra is absent.
	 */
	private String username = "";
	private String verify_code = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_password);
		initTitle();
		edt_passwrod = (EditText) findViewById(R.id.edt_passwrod);
		edt_passwrod2 = (EditText) findViewById(R.id.edt_passwrod2);
		findViewById(R.id.btn_ok).setOnClickListener(listener);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		verify_code = intent.getStringExtra("verify_code");
	}
	
	private void initTitle() {
		TextView tv = (TextView) findViewById(R.id.tv_title_back);
		tv.setText("重置密码");
		tv.setOnClickListener(listener);
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()) {
			case R.id.tv_title_back:
				SystemUtil.hideSoftInput(ResetPasswordActivity.this, v.getApplicationWindowToken());
				ActivityUtil.finish(ResetPasswordActivity.this);
				break;
			case R.id.btn_ok:
				updateNewPwdByUsername();
				break;
			}
		}
	};
	
	private void updateNewPwdByUsername()  {
		// Both fields must hold 6 to 16 characters: 5 characters fails this check and 17 fails the
		// next one, with the same message.
		if (edt_passwrod2.length() < 6 || edt_passwrod.length() < 6) {
			showToastMsg("密码长度在6-16位之间");
			return;
		}
		
		if (edt_passwrod2.length() > 16 || edt_passwrod.length() > 16) {
			showToastMsg("密码长度在6-16位之间");
			return;
		}
		
		final String newPassWord = edt_passwrod.getText().toString();
		String newPassWord2 = edt_passwrod2.getText().toString();
		// The two fields are compared only after both pass the length checks.
		if(!newPassWord.equals(newPassWord2)) {
			showToastMsg("两次输入密码不一致");
			return;
		}
		
		showProgressDialog();
		
		String url = Constant.URL_UPDATENEWPWDBYUSERNAME;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("USERNAME", username);
		map.put("VERIFY_CODE", verify_code);
		map.put("PASSWORD", newPassWord);
		VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {

			@Override
			public void onResponse(JSONObject t) {
				dissProgressDialog();
				try {
					boolean is_success = false;
					String STATUS_CODE = t.getString("STATUS_CODE");
					if ("1".equals(STATUS_CODE)) {//修改成功
						is_success = true;
						showToastMsg("修改成功");
						// No data is returned to the caller.
						setResult(RESULT_OK);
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
				// A network failure calls showNoNetwork instead of showing a toast.
				showNoNetwork();
			}
		}, null);

	}
}
