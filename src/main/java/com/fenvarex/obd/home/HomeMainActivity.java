/*
 * Hosts a two-page ViewPager (home and discover fragments) under a left sliding menu that shows
 * the logged-in user's avatar, name and first car licence and opens account screens. onCreate must
 * call initView before building the adapter, because initView fills the fragments list the adapter
 * reads. Bottom tab layouts move the pager through TabOnClickListener, and TabOnPageChangeListener
 * switches the two indicator images in return. Logout asks for confirmation, unsubscribes push,
 * posts a logout request and clears the stored user, while initContent refreshes the menu header
 * on create and on every resume.
 */
package com.fenvarex.obd.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.msgcentre.MsgRemindActivity;
import com.fenvarex.obd.app.mycars.MyCarsNewActivity;
import com.fenvarex.obd.app.personal.PersonalMsgActivity;
import com.fenvarex.obd.app.setting.AboutUsActivity;
import com.fenvarex.obd.app.setting.AddFeedbackActivity;
import com.fenvarex.obd.app.update.UpdateMainService;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.home.home.DisCoverFragment;
import com.fenvarex.obd.home.home.HomeFragment;
import com.fenvarex.obd.jpush.JpushNotificationUtil;
import com.fenvarex.obd.jpush.JpushUtil;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.CircleImageView;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.AppUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 底部导航页面
 */
public class HomeMainActivity extends BaseActivity {
	private SectionsPagerAdapter mSectionsPagerAdapter;
	private ViewPager mViewPager;
	// 当前是否显示
	public static boolean isRunning = false; 
	private CircleImageView persionalIconIView;
	private TextView userNameTView, carNumberTView;
	private TextView moreTView;

	private ImageView homeIView, slifMenuIView, discoverIView;
	private View homeLayout, discoverLayout;
	
	/**
	 * Page list shared with the adapter: index 0 is HomeFragment and index 1 is DisCoverFragment,
	 * the same indices used by TabOnClickListener and the onPageSelected cases.
	 */
	private List<android.support.v4.app.Fragment> fragments = new ArrayList<android.support.v4.app.Fragment>();

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_main);
		// Public static flag set once the screen is created, readable from other classes.
		isRunning = true;
		// Must run before the adapter is built, because it adds the two fragments; with an empty
		// list getCount would be 0 and no page would show.
		initView();
		
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(), fragments);

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.container);
		mViewPager.setAdapter(mSectionsPagerAdapter);
		// Page changes from swipes as well as from tab taps go through this listener, so the
		// indicator icons follow either input.
		mViewPager.setOnPageChangeListener(new TabOnPageChangeListener());

		initContent();
	}
	
	/**
	 * 底部标签点击事件
	 */
	public class TabOnClickListener implements View.OnClickListener {
		/**
		 * Pager position this tab selects: 0 for home, 1 for discover.
		 */
		private int index = 0;

		public TabOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// The icons are not changed here: setCurrentItem fires onPageSelected when the page
			// actually changes, and that callback updates them.
			mViewPager.setCurrentItem(index);
		}
	}
	
	
	/**
	 * FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment yet for a
	 * position, so each list entry serves as the first instance of its page. The list is held by
	 * reference, not copied.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		private List<android.support.v4.app.Fragment> fragments;

		public SectionsPagerAdapter(FragmentManager fm, List<android.support.v4.app.Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}

		@Override
		public android.support.v4.app.Fragment getItem(int fragment) {
			// Stays in range because getCount reports the size of the same list.
			return fragments.get(fragment);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}
	
	public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Exactly one of the two indicators is visible for pages 0 and 1; any other position
			// leaves them unchanged.
			switch (position) {
			case 0:
				homeIView.setVisibility(View.VISIBLE);
				discoverIView.setVisibility(View.INVISIBLE);
				break;
			case 1:
				homeIView.setVisibility(View.INVISIBLE);
				discoverIView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Builds the sliding menu, wires its items, the menu toggle and the bottom tabs, and fills the
	 * fragments list in page order.
	 */
	private void initView() {
		// configure the SlidingMenu
		final SlidingMenu menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		// With margin touch mode the menu opens by a swipe only from the screen edge, so swipes in
		// the middle still reach the ViewPager.
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);

		// The menu is attached and inflated before the lookups below, which read views from the
		// leftmenu layout.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.leftmenu);
		/** 个人头像*/
		persionalIconIView = (CircleImageView) findViewById(R.id.id_slid_head_icon);
		userNameTView = (TextView) findViewById(R.id.tv_username);

		carNumberTView = (TextView) findViewById(R.id.tv_car_number);

		// All seven menu targets share one listener, which dispatches on the view id.
		findViewById(R.id.slide_menu_car_layout).setOnClickListener(listener);
		findViewById(R.id.slide_menu_remind_layout).setOnClickListener(listener);
		findViewById(R.id.slide_menu_update_layout).setOnClickListener(listener);
		
		findViewById(R.id.slide_menu_about_layout).setOnClickListener(listener);
		findViewById(R.id.slide_menu_opinion_layout).setOnClickListener(listener);
		findViewById(R.id.layout_loginout).setOnClickListener(listener);
		findViewById(R.id.layout_img).setOnClickListener(listener);
		//版本
		TextView versionNameTView = (TextView) findViewById(R.id.tv_version_name);
		versionNameTView.setText(SystemUtil.getVersionName(this));
		
		/**
		 * 标签页
		 */
		moreTView = (TextView) findViewById(R.id.tv_more);
		homeIView = (ImageView) findViewById(R.id.iv_home);
		slifMenuIView = (ImageView) findViewById(R.id.iv_slidmenu);
		discoverIView = (ImageView) findViewById(R.id.iv_discover);
		
		homeLayout = findViewById(R.id.layout_home);
		discoverLayout = findViewById(R.id.layout_discover);

		slifMenuIView.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The menu is captured as a final local, so this click handler opens or closes the
				// same instance.
				menu.toggle();
			}
			
		});
		moreTView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), TestActivity.class));
			}
		});

		homeLayout.setOnClickListener(new TabOnClickListener(0));
		discoverLayout.setOnClickListener(new TabOnClickListener(1));

		// Add order fixes page index: HomeFragment at 0, DisCoverFragment at 1.
		fragments.add(new HomeFragment());
		fragments.add(new DisCoverFragment());
	}

	/**
	 * With no stored user it goes straight to login and closes without a network call; otherwise
	 * logout only runs after the user confirms the dialog.
	 */
	private void logout(){
		LoginUserBean user = MyApplication.getInstance().getLoginUser();
		if(user == null){
			//本地用户为空 就不去网络请求
			this.move2Login();
			finish();
		}else{
			NoticetDialogFragment dialogfra = new NoticetDialogFragment();
			dialogfra.setContent("您确定要退出登录吗？");
			dialogfra.setButtonOkText("确定 ");
			dialogfra.setButtonCancleText("取消");
			dialogfra.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
				@Override
				public void onConfirm() {
					// All notifications are cleared before dologout, which also clears the OBD
					// message notifications.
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
	 * Unsubscribes push first, then, if a user is stored, posts USER_ID and LICENSE_KEY to the
	 * logout URL.
	 */
	private void dologout(){
		// 将“退订”推送消息
		JpushUtil.setAliasAndTags(getActivity(), null);
		JpushNotificationUtil.clearObdMsgNotify(getActivity());
		LoginUserBean user = MyApplication.getInstance().getLoginUser();
		if(user == null){
			//本地用户为空 就不去网络请求
			ActivityUtil.finish(getActivity());
		}else{
			String url = Constant.URL_LOGOUT;
			Map<String, Object>  params = new HashMap<String, Object>();
			params.put("USER_ID", user.getUSER_ID());
			params.put("LICENSE_KEY", user.getLICENSE_KEY());
			// The request is only queued: the stored user is cleared and the screen finished right
			// after, without waiting. The callbacks later open login on success or call move2Login
			// on failure.
			VolleyUtil.getJsonObjectByPost(url, params, new VolleyUtil.VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject t) {
					startActivity(new Intent(getActivity(), LoginMainActivity.class));
					finish();
				}
				@Override
				public void onFail(VolleyError error) {
					move2Login();
				}
			}, null);
			// Cleared only after the params map is built, because the map needs the user's fields.
			MyApplication.getInstance().clearLoginUserInfo();
			ActivityUtil.finish(getActivity());
		}
	}
	
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each case either sets an intent for the shared start call at the end or returns
			// early after handling the click itself.
			Intent intent = null;
			switch (v.getId()) {
			case R.id.layout_img:
				// 个人中心 不用登录
				intent = new Intent(getActivity(), PersonalMsgActivity.class);
				break;
			case R.id.slide_menu_car_layout:
				// 登录之后可以点击我的车辆
				if (getUserInfo() != null) {
					intent = new Intent(getActivity(), MyCarsNewActivity.class);
				} else {
					// With no user this shows the login dialog and returns, so no activity is
					// started.
					AppUtil.showLoginDialog(getActivity(), getSupportFragmentManager(), 0x00);
					return;					
				}
				break;
			case R.id.slide_menu_remind_layout://提醒
				if (getUserInfo() != null) {
					intent = new Intent(getActivity(), MsgRemindActivity.class);
				} else {
					AppUtil.showLoginDialog(getActivity(), getSupportFragmentManager(), 0x00);
					return;
				}
				break;
			case R.id.slide_menu_update_layout:
				//检查更新
				showToastMsg("正在检查更新");
				// 手动检查，不走自动更新
				Intent intent1 = new Intent(getActivity(), UpdateMainService.class);
				intent1.putExtra("auto_update", false);
				getActivity().getApplication().startService(intent1);
				return;
			case R.id.slide_menu_about_layout:
				intent = new Intent(getActivity(), AboutUsActivity.class);
				break;
			case R.id.slide_menu_opinion_layout:
				// 意见反馈
				intent = new Intent(getActivity(), AddFeedbackActivity.class);
				break;
			case R.id.layout_loginout:
				// logout handles its own navigation, so intent stays null and nothing else starts.
				logout();
				break;
			default:
				break;
			}
			if (intent != null) {
				ActivityUtil.startnewActivity(getActivity(), intent);
			}
		}
	};

	/**
	 * Logged in: loads the avatar, sets the user name and, when the car list is non-empty, the
	 * first car's licence. Logged out: loads the default avatar from an empty URL.
	 */
	private void initContent() {
		if (is_login()) {
			LoginUserBean user = MyApplication.getInstance().getLoginUser();
			/* 头像地址 */
			UniversalImageLoadUtil.disPlay(user.getAVATAR(),
					persionalIconIView,R.drawable.myicombg);
			// 用户名
			userNameTView.setText(user.getUSERNAME());

			// - 暂时拿第一辆车
			if(MyApplication.getInstance().getObdCars() != null && MyApplication.getInstance().getObdCars().size() != 0){
				// The null and size checks guard get(0) against a missing or empty car list.
				carNumberTView.setText(MyApplication.getInstance().getObdCars().get(0).getLICENCE());
			}
		} else {
			// 头像使用默认的
			UniversalImageLoadUtil.disPlay("", persionalIconIView,R.drawable.myicombg);
		}
	}

	/**
	 * 是否已登录
	 * @return 本地有登录用户时为 true
	 */
	private boolean is_login() {
		return MyApplication.getInstance().getLoginUser() != null;
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so changes to login state or the car list made on other screens
		// appear when the user returns.
		initContent();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent motionevent) {
		// Back opens a confirmation dialog and returns true to consume the key, so the screen only
		// finishes on confirm; other keys get the default handling.
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			NoticetDialogFragment dialogFragmen = new NoticetDialogFragment();
			dialogFragmen.setContent("确定要退出吗？");
			dialogFragmen.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
				@Override
				public void onConfirm() {
					ActivityUtil.finish(getActivity());
				}
				@Override
				public void onCancle() {
				}
			});
			dialogFragmen.show(getSupportFragmentManager(), "finishdialog");
		} else {
			flag = super.onKeyDown(keyCode, motionevent);
		}
		return flag;
	}
	
}
