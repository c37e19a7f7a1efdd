/*
 * Shows and edits the logged-in user's profile: avatar, account name, nickname, phone and city.
 * onResume fills the views from the user held by MyApplication. Each successful server update
 * writes the changed user back there, and an avatar update also refreshes the views. Clicks go
 * through one shared listener to the phone and password screens, the photo dialog, the city picker
 * or the city save. A new avatar arrives in onActivityResult, is loaded as a bitmap,
 * Base64-encoded and posted. The nickname is posted only when the screen is left, by the title
 * back button or the Back key.
 */
package com.fenvarex.obd.app.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.abslistener.AbsTextWatcher;
import com.fenvarex.obd.app.personal.bean.CityBean;
import com.fenvarex.obd.app.personal.fragment.CitySortDialogFragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.Base64Util;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.TakePhotoDialog;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人资料
 */
public class PersonalMsgActivity extends BaseActivity {
	private ImageView icon_avatar;
	private TextView tv_acount,tv_setting_city;
	private EditText edt_nickname;
	private View btn_ok;
	/**
	 * Holds the nickname as last loaded. finishAction replaces it with the edit field's text just
	 * before the nickname update compares it with the stored nickname.
	 */
	private String nicName="";
	private TextView img_setting_mobile_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_msg);
		initTitleMenuLeft("个人信息", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishAction();
			}
		});
		icon_avatar=(ImageView) findViewById(R.id.icon_avatar);
		tv_acount=(TextView) findViewById(R.id.tv_acount);
		edt_nickname=(EditText) findViewById(R.id.edt_nickname);
		tv_setting_city=(TextView) findViewById(R.id.tv_setting_city);
		btn_ok=findViewById(R.id.btn_ok);
		img_setting_mobile_phone = (TextView) findViewById(R.id.img_setting_mobile_phone);
		img_setting_mobile_phone.setOnClickListener(listener);
		findViewById(R.id.tv_setting_city).setOnClickListener(listener);
		findViewById(R.id.setting_change_password).setOnClickListener(listener);
		findViewById(R.id.layout_user_icon).setOnClickListener(listener);
		btn_ok.setOnClickListener(listener);
		// The Save button stays hidden until a city is picked in setCity, and is hidden again
		// after the city update succeeds.
		btn_ok.setVisibility(View.INVISIBLE);
		// The watcher does nothing on edits; a changed nickname is only read in finishAction.
		edt_nickname.addTextChangedListener(new AbsTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * Runs on every onResume, so the stored user is read again after returning from the phone or
	 * password screens. initcontent is also called after an avatar upload succeeds. With no
	 * logged-in user the activity closes instead.
	 */
	private void initcontent(){
		LoginUserBean loginUser=MyApplication.getInstance().getLoginUser();
		if (loginUser!=null) {
			UniversalImageLoadUtil.disPlay(loginUser.getAVATAR(), icon_avatar,0);
			tv_acount.setText(loginUser.getUSERNAME());
			edt_nickname.setText(loginUser.getNICKNAME());
			// A null or empty nickname is kept as an empty string, so nicName never holds null.
			if(TextUtils.isEmpty(loginUser.getNICKNAME())){
				nicName="";
			}else{
				nicName=loginUser.getNICKNAME();
			}
			img_setting_mobile_phone.setText(loginUser.getTEL());
			tv_setting_city.setText(loginUser.getCITY());
		}else{
			finish();
		}
	}
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only the phone and password cases set an intent. The other cases act directly and
			// leave it null, so no activity is started for them.
			Intent intent = null;
			switch (v.getId()) {
				case R.id.img_setting_mobile_phone:
					intent = new Intent(PersonalMsgActivity.this, BindingMobilePhoneActivity.class);
					// The number currently shown is passed on under the key "tel".
					intent.putExtra("tel",img_setting_mobile_phone.getText().toString());
					break;
				case R.id.setting_change_password:
					intent = new Intent(PersonalMsgActivity.this, ModifyPasswordActivity.class);
					break;
				case R.id.layout_user_icon:
					takePhoto();
					break;
				case R.id.tv_setting_city:
					setCity();
					break;
				case R.id.btn_ok:
					// The tag holds the province set by setCity. The button only becomes visible
					// inside that callback, so the tag is set by the time this runs. Type "5"
					// marks a city update.
					UpdateUserInfo("5", tv_setting_city.getText().toString(),tv_setting_city.getTag().toString());
					break;
			}
			if (intent != null) {
				ActivityUtil.startnewActivity(PersonalMsgActivity.this, intent);
			}
		}
	};
	/**
	 * Holds the camera photo's file URI, or the gallery pick's URI string; onActivityResult loads
	 * the avatar from it.
	 */
	private String imgPathTmp;
	private TakePhotoDialog photoDialog;
	private void takePhoto(){
		// The dialog is built once and reused on later taps.
		if(photoDialog==null)
		photoDialog=TakePhotoDialog.newInstance("拍照", "从相册中选择", new TakePhotoDialog.OnClickCallBack() {
			
			@Override
			public void button02CallBack(View v) {
				Intent intent = new Intent();  
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);  
				// Request code 103 marks a gallery pick; onActivityResult takes its URI from the
				// result intent.
				startActivityForResult(intent, 103);
			}
			
			@Override
			public void button01CallBack(View v) {
				 imgPathTmp=SystemUtil.takePicture(getActivity(), 104);
				 if(TextUtils.isEmpty(imgPathTmp)){
					 showToastMsg("无法打开照相机");
				 }else{
					 imgPathTmp="file://"+imgPathTmp;
				 }
			}
		});
		photoDialog.show(getSupportFragmentManager(), TakePhotoDialog.class.getName());
	}
	private void setCity(){
		// A new picker is made on each tap. Its callback only updates the text, the tag and the
		// Save button; nothing is sent until Save is pressed.
		CitySortDialogFragment city=new CitySortDialogFragment();
		city.setCitySelectCallBack(new CitySortDialogFragment.OnCitySelectCallBack() {
			@Override
			public void onSuccess(CityBean cb) {
				tv_setting_city.setText(cb.getCity());
				tv_setting_city.setTag(cb.getProvince());
				btn_ok.setVisibility(View.VISIBLE);
			}
		});
		city.show(getSupportFragmentManager(), CitySortDialogFragment.class.getName());
	}
	/**
     * 修改个人信息（城市）
     * @param ITYPE	修改类型（5：city）
     * @param CITY	市
     * @param PROVINCE 省
     */
    private void UpdateUserInfo(final String ITYPE,final String CITY,final String PROVINCE) {
        // With no user the login is treated as expired: a message is shown, the login screen opens
        // and this activity closes.
        final LoginUserBean user=getUserInfo();
        if (user!=null) {
            String url=Constant.URL_UPDATEUSERINFO;
            showProgressDialog();
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("USER_ID",user.getUSER_ID());
            map.put("LICENSE_KEY",user.getLICENSE_KEY());
            map.put("ITYPE",ITYPE);
            map.put("CITY", CITY);
            map.put("PROVINCE", PROVINCE);
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                	// The progress dialog shown before the request is dismissed first, whatever
                	// the status.
                	dissProgressDialog();
                    try {
                        String STATUS_CODE = t.getString("STATUS_CODE");
                        boolean is_success = false;
                        // Status "1" stores the city and province on the user, saves the user in
                        // MyApplication and hides Save. Status "16" means the login key ran out,
                        // so the user is sent to log in again and the return skips the error
                        // toast. Any other code shows the server's RESULT_MSG.
                        if ("1".equals(STATUS_CODE)) {
                            is_success = true;
                            showToastMsg("修改城市成功");
                            user.setCITY(CITY);
                            user.setPROV(PROVINCE);
                            MyApplication.getInstance().setLoginUserInfo(user);
                            btn_ok.setVisibility(View.INVISIBLE);
                        }else if ("16".equals(STATUS_CODE)) {
                        	showLoginKeyRunOutMsg();
                        	move2Login();
                        	finish();
                        	return;
                        }
                        if (!is_success) {
                            String RESULT_MSG = t.getString("RESULT_MSG");
                           showToastMsg(RESULT_MSG);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFail(VolleyError error) {
                    showNoNetwork();
                }
            },url);
        }else{
        	showLoginKeyRunOutMsg();
        	move2Login();
        	finish();
        }
    }
    
    private void UpdateUserInfo(final String ITYPE,final String nickName) {
        final LoginUserBean user=getUserInfo();
        // The request is sent only when the field's text differs from the stored nickname. For
        // example, stored "Tom" and field "Tom" send nothing. The new name is saved locally before
        // posting, and the empty callbacks ignore the reply.
        if (user!=null&&!(""+nicName).equals(user.getNICKNAME())) {
        	user.setNICKNAME(nickName);
        	MyApplication.getInstance().setLoginUserInfo(user);
            String url=Constant.URL_UPDATEUSERINFO;
            Map<String,Object> map=new HashMap<String,Object>();
            map.put("USER_ID",user.getUSER_ID());
            map.put("LICENSE_KEY",user.getLICENSE_KEY());
            map.put("ITYPE",ITYPE);
            map.put("SNICKNAME", nickName);
            VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
                @Override
                public void onResponse(JSONObject t) {
                }
                @Override
                public void onFail(VolleyError error) {
                }
            },url);
        }
    }
    /**
     * 上传头像 base64
     * @param IMAGE	头像对应的base64码字符串
     */
    private void UploadImageBase64(String IMAGE) {
        String url=Constant.URL_UPLOADIMAGEBASE64;
        final LoginUserBean user =getUserInfo();
        if (user==null) {
        	showLoginKeyRunOutMsg();
        	move2Login();
        	finish();
		}else{
			// Sized for the three posted fields.
			Map<String,Object> map=new HashMap<String,Object>(3);
			 map.put("USER_ID",user.getUSER_ID());
			 map.put("LICENSE_KEY",user.getLICENSE_KEY());
			 map.put("IMAGE",IMAGE);
			VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject t) {
					MyLog.out(t.toString());
					dissProgressDialog();
					try {
						String STATUS_CODE = t.getString("STATUS_CODE");
						boolean is_success = false;
						// On success the server's AVATAR URL is stored on the user, and
						// initcontent then redraws the avatar from it.
						if ("1".equals(STATUS_CODE)) {
							is_success = true;
							showToastMsg("上传头像成功");
							String img_url=t.getString("AVATAR");
	        	        	user.setAVATAR(img_url);
	        	        	MyApplication.getInstance().setLoginUserInfo(user);
	        	        	initcontent();
						}else if ("16".equals(STATUS_CODE)) {
							showLoginKeyRunOutMsg();
							move2Login();
							finish();
							return;
						}
						if (!is_success) {
							String RESULT_MSG = t.getString("RESULT_MSG");
							showToastMsg(RESULT_MSG);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFail(VolleyError error) {
					showNoNetwork();
				}
			}, url);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or photo changes nothing.
		if (resultCode==RESULT_OK) {
			// Only the gallery result carries a URI. For the camera (104), imgPathTmp already
			// holds the file URI set in button01CallBack.
			if(requestCode==103){
        		Uri uri=data.getData();
        		imgPathTmp=uri.toString();
			}
			showProgressDialog();
			// The bitmap is loaded at a 50×50 target size, and that reduced image is what gets
			// Base64-encoded. On failure or cancel the dialog is dismissed here; after a load
			// completes, the upload response dismisses it.
			UniversalImageLoadUtil.loadImageSync(imgPathTmp, new ImageSize(50, 50), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					showToastMsg("加载图片失败");
					dissProgressDialog();
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					String IMAGE=Base64Util.bitmapToBase64(loadedImage);
        	        UploadImageBase64(IMAGE);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					dissProgressDialog();
				}
			});
        }
	}
    private void finishAction() {
    	// The field's text becomes nicName so the change check compares it with the stored name.
    	// The request is sent and the activity finishes without waiting for the reply.
    	nicName=edt_nickname.getText().toString();
    	UpdateUserInfo("2", nicName);	
    	ActivityUtil.finish(getActivity());
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it takes the same save-and-close path as the title button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any avatar load still aimed at the ImageView.
		UniversalImageLoadUtil.cancle(icon_avatar);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading here, not only in onCreate, picks up changes made on screens opened from this
		// one.
		initcontent();
	}

}
