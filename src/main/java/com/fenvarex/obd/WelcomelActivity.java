/*
 * Runs the launch splash screen. It shows a cached welcome image or a bundled drawable and counts
 * down on screen. After five seconds or a tap it opens the usage guide on first launch; otherwise
 * it opens the home screen when a user is stored, or the login screen. In parallel it fetches the
 * current welcome images and caches them in shared preferences, so the image downloaded on one
 * launch is shown on the next. One handler holds both timers and is cleared in onDestroy.
 */
package com.fenvarex.obd;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fenvarex.obd.app.personal.UseGuideActivity;
import com.fenvarex.obd.app.setting.bean.WelcomeBean;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.HomeMainActivity;
import com.fenvarex.obd.jpush.JpushUtil;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.SharedPreferencesUtil;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class WelcomelActivity extends FragmentActivity {
	private ImageView img_loding;
	private TextView tv_welcome;
	private View layout_welcome;
	/**
	 * Seconds shown next to the skip label; it starts at 5 to match the five-second delay of
	 * runnableBef.
	 */
	private int time = 5;
	private Handler handler = new Handler();

	/**
	 * Common preferences key that holds either an image URL or the raw JSON array of welcome beans
	 * saved by getInitImages.
	 */
	public static final String url_name = "ad_url_name";
	
	/**
	 * Ticks once a second: after one second the label shows 4 and after five it shows 0. It stays
	 * at 0 and keeps reposting until onDestroy clears the handler.
	 */
	private Runnable timeRunnable = new Runnable() {

		@Override
		public void run() {
			time--;
			if (time <= 0) {
				time = 0;
			}
			tv_welcome.setText("跳过" + time);
			handler.postDelayed(timeRunnable, 1000);
		}
	};

	/**
	 * Welcome beans parsed from the cached JSON in showAd.
	 */
	private List<WelcomeBean> beans;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;// 让全屏显示，去除状态栏
		Window window = getWindow();
		window.setFlags(flag, flag);
		this.setContentView(R.layout.activity_welcome);
		img_loding = (ImageView) findViewById(R.id.img_loding);
		tv_welcome = (TextView) findViewById(R.id.tv_welcome);
		layout_welcome = findViewById(R.id.layout_welcome);
		// The five-second jump and the one-second countdown start together; a tap only leaves
		// earlier, and onDestroy drops the pending jump once the activity finishes.
		handler.postDelayed(runnableBef, 5000);
		handler.postDelayed(timeRunnable, 1000);
		layout_welcome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = SharedPreferencesUtil.getInstance()
						.getSharedPreferences(WelcomelActivity.this,
								"useGuide");
				// first_use defaults to true, so a fresh install goes to the guide, and the flag
				// is then cleared so later launches choose between home and login.
				boolean b = sp.getBoolean("first_use", true);
				if (b) {
					Intent intent = null;
					intent = new Intent(WelcomelActivity.this,
							UseGuideActivity.class);
					ActivityUtil.startnewActivity(WelcomelActivity.this,
							intent);
					SharedPreferences.Editor edit = sp.edit();
					edit.putBoolean("first_use", false);
					edit.commit();

					WelcomelActivity.this.finish();
				} else {
					if (is_login())
						startActivity(new Intent(WelcomelActivity.this,
								HomeMainActivity.class));
					else
						startActivity(new Intent(WelcomelActivity.this,
								LoginMainActivity.class));
					WelcomelActivity.this.finish();
					WelcomelActivity.this.overridePendingTransition(
							R.anim.magnify_fade_in, R.anim.magnify_fade_out);
				}

			}
		});

		showAd();
		getInitImages();
	}
	/**
	 * A cached value that begins with http is loaded directly. Anything else is parsed as welcome
	 * bean JSON, and the MEDIA_PATH of its first entry is shown. With nothing cached, the bundled
	 * drawable is used.
	 */
	public void showAd(){
		String url=SharedPreferencesUtil.getInstance().getCommonSp(getApplicationContext()).getString(url_name, "");
		if(!TextUtils.isEmpty(url)){
			if("http".equals(url.substring(0,4))){
				final long currentTime=System.currentTimeMillis();
				UniversalImageLoadUtil.disPlay(url, img_loding, 0,	 new SimpleImageLoadingListener(){
				
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// Fades the image in only when loading finished within 500 ms of the
						// request.
						if(System.currentTimeMillis()-currentTime<500){
							AlphaAnimation animation=new AlphaAnimation(0.3f, 1.0f);
							animation.setDuration(1000);
							img_loding.setAnimation( animation) ;
							img_loding.setVisibility(View.VISIBLE);
						}	
					}
					});
					
			}else{
				MyLog.out("图片"+url);
				Gson gson=new Gson();
				beans=gson.fromJson(url, new TypeToken<List<WelcomeBean>>() {}.getType());
				final long currentTime=System.currentTimeMillis();
				UniversalImageLoadUtil.disPlay(beans.get(0).getMEDIA_PATH(), img_loding, 0,	 new SimpleImageLoadingListener(){
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								if(System.currentTimeMillis()-currentTime<500){
									AlphaAnimation animation=new AlphaAnimation(0.3f, 1.0f);
									animation.setDuration(1000);
									img_loding.setAnimation( animation) ;
									img_loding.setVisibility(View.VISIBLE);
								}	
							}
					});
			}
		}else{
			img_loding.setImageResource(R.drawable.drawable_first);
		}

	}
	/**
	 * Same navigation as the tap handler, run automatically after five seconds.
	 */
	private Runnable runnableBef = new Runnable() {

		@Override
		public void run() {
			SharedPreferences sp = SharedPreferencesUtil.getInstance()
					.getSharedPreferences(WelcomelActivity.this, "useGuide");
			boolean b = sp.getBoolean("first_use", true);
			if (b) {
				Intent intent = null;
				intent = new Intent(WelcomelActivity.this,
						UseGuideActivity.class);
				ActivityUtil.startnewActivity(WelcomelActivity.this, intent);
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("first_use", false);
				edit.commit();

				WelcomelActivity.this.finish();
			} else {
				if (is_login())
					startActivity(new Intent(WelcomelActivity.this,
							HomeMainActivity.class));
				else
					startActivity(new Intent(WelcomelActivity.this,
							LoginMainActivity.class));
				WelcomelActivity.this.finish();
				WelcomelActivity.this.overridePendingTransition(
						R.anim.magnify_fade_in, R.anim.magnify_fade_out);
			}

		}
	};
	
	
	/**
	 * Posts OS=android. On success it caches RESULT_DATA under url_name and preloads the first
	 * image, so showAd finds it on the next launch. The edits are committed only at the end, so a
	 * parse or load exception leaves the old cached value in place. A status other than "1" clears
	 * the cache, which switches the next launch to the bundled drawable.
	 */
	private void getInitImages() {
		String url = Constant.URL_GETINITIMAGES;
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("OS", "android");
		VolleyUtil.getJsonObjectByPost(url, map,
				new VolleyUtil.VolleyResponse<JSONObject>() {

					@Override
					public void onResponse(JSONObject json) {
						try {
							SharedPreferences sp=SharedPreferencesUtil.getInstance().getCommonSp(getApplicationContext());
							SharedPreferences.Editor edit=sp.edit();
							
							MyLog.out(json.toString());
							String STATUS_CODE=json.getString("STATUS_CODE");
							if("1".equals(STATUS_CODE)){
							String RESULT_DATA=json.getString("RESULT_DATA");
							Gson gson=new Gson();
							List<WelcomeBean> beans=gson.fromJson(RESULT_DATA, new TypeToken<List<WelcomeBean>>() {}.getType());
							edit.putString(url_name, RESULT_DATA);
							UniversalImageLoadUtil.loadImageSync(beans.get(0).getMEDIA_PATH(), new SimpleImageLoadingListener());
							
							}else{
							edit.putString(url_name, "");
							}
							edit.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(VolleyError error) {

					}
				}, url);
	}

	/**
	 * Logged in means LocalUserInfoUtil could parse a stored user, which clearLoginUserInfo
	 * undoes.
	 */
	private boolean is_login() {
		boolean b_login = false;

		if (MyApplication.getInstance().getLoginUser() != null) {
			b_login = true;
		}

		return b_login;
	}

	/**
	 * Removing all callbacks stops the countdown and keeps runnableBef from starting a second
	 * activity after a tap has already finished this one.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
	}
	
	

	@Override
	protected void onResume() {
		com.fenvarex.obd.jpush.JpushUtil.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		com.fenvarex.obd.jpush.JpushUtil.onPause(this);
		super.onPause();
	}
}
