/*
 * Lets the user add a car tied to a CNT number, or view and edit one already saved. intentInstance
 * starts it with a CarsBean and an add-or-edit flag. onCreate binds the views, hooks custom
 * on-screen keyboards that pass focus from field to field, then initData fills the form from the
 * bean or from add-mode defaults. One shared click listener opens the pickers (car type, fuel,
 * insurer, dates); each writes visible text plus a tag holding the value that gets sent. A save
 * posts the form, then on success updates mCarsBean and the app-wide car state, sets RESULT_OK and
 * closes the screen.
 */
package com.fenvarex.obd.app.mycars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.login.bean.CarSetBean;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.TimeSelectDialog;
import com.fenvarex.obd.ui.keyboard.CustomKeyBoard;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;
import com.fenvarex.obd.util.http.VolleyUtil.VolleyResponse;
import com.fenvarex.obd.util.image.UniversalImageLoadUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 添加车辆、车辆信息
 */
public class MyCarDetailActivity extends BaseActivity {

	/**
	 * Extra keys that intentInstance writes and onCreate reads back, so both sides must use these
	 * same constants.
	 */
	private static final String INTENT_EXTRA_CARS_BEAN = "intent_extra_cars_bean";
	private static final String INTENT_EXTRA_ADD_OR_UPDATE = "intent_extra_add_or_update";
	private static final String INTENT_EXTRA_FROM_ACTIVITY_NAME = "intent_extra_from_activity_name";

	/**
	 * Formats to a day only. It is used both for stored millisecond dates and for picked dates;
	 * each date view also keeps the Date object in its tag, so a save sends getTime() instead of
	 * parsing the text again.
	 */
	SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	
	private Context context;
	
	/**
	 * Every keyboard built in onCreate shares the single KeyboardView from the layout, and each is
	 * bound to one field with its own key XML.
	 */
	private CustomKeyBoard customKeyBoard_1;
	private CustomKeyBoard customKeyBoard_2;
	private CustomKeyBoard customKeyBoard_3;
	private CustomKeyBoard customKeyBoard_4;
	private CustomKeyBoard customKeyBoard_5;
	private CustomKeyBoard customKeyBoard_6;
	private CustomKeyBoard customKeyBoard_7;
	private ImageView carModelsIMGVIew;
	private TextView carModelsTView;
	private TextView boxStateTView;
	private TextView freeServTView;
	private TextView flowOutDateTView;
	private EditText carPlateEDTView;
	private EditText carNumberEDTView;
	private EditText carDistEDTView;
	private EditText edgineNumEDTView;
	private EditText frameNumEDTView;
	private View layout_car_state;
	private EditText cntNumETView;
	private EditText servPwdETView;
	private TextView fuelTView;
	
	private CheckBox forTifyCBox;
	private TextView insCompanyTView;
	private EditText insNumETView;
	private TextView insDeadLineTView;
	private TextView nextYearExamTView;
	private TextView cntNumTView;
	private View moreCarDetailLayout;
	private View carMoreLayout;
	
	private ImageView moreIView;
	private TextView moreTView;
	private TextView explainTView;
	private View carCntLayout;
	private TextView addCarOrRenewTView;
	
	private View servPwdLayout;
	private View privacyLayout;
	
	/**
	 * The car shown or being built. It comes from the intent and is changed by the car-type
	 * picker, the logo URL fix-up and both saves, then handed back to the caller in onBackPressed.
	 */
	private CarsBean mCarsBean = null;
	/**
	 * True when started to add a car. It picks the initData branch, the title bar buttons and what
	 * the bottom button does.
	 */
	private boolean isAdd;
	private boolean mIsAddCarAction;
	/**
	 * Insurers fetched once, each map read by its "INS" and "INS_ID" keys. It stays null until the
	 * first successful fetch; after that getInsurCopyList reuses it without a new request.
	 */
	private List<Map<String, String>> listMap = null;
	/**
	 * Index preselected in the insurer dialog; it starts at 0 and follows the last choice.
	 */
	private int currentSelectCompany;
	/**
	 * Index into the str_fuel array. The fuel view's tag always holds this index plus one, as a
	 * string.
	 */
	private int currentSelectFuel;
	/**从哪里进入到该页面**/
	private String mFromActivity;	
	
	/**车辆是否未设置**/
	private boolean mIsNotSetCar;
	
	// 是否需要刷新页面
	private boolean mRefresh;
	
	// 是否展开更多信息
	private boolean isLookMore = false;
	
	private Activity activity;
	private View tv_title_right ;
	
	/**
	 * @param activity
	 * @param carsBean
	 * @param isAddOrUpdate	true：添加；false：编辑。
	 * @param requestCode
	 */
	public static void intentInstance(Activity activity, CarsBean carsBean, boolean isAddOrUpdate, int requestCode) {
		// The caller's simple class name is passed along and kept in mFromActivity. Starting for
		// result lets the caller get RESULT_OK after a save.
		Intent intent = new Intent(activity, MyCarDetailActivity.class);
		intent.putExtra(INTENT_EXTRA_CARS_BEAN, carsBean);
		intent.putExtra(INTENT_EXTRA_ADD_OR_UPDATE, isAddOrUpdate);
		intent.putExtra(INTENT_EXTRA_FROM_ACTIVITY_NAME, (activity.getClass().getSimpleName()));
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view must be set before any of the findViewById calls below.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_cars_new);
		
		context=this;
		activity = this;
		// Both initData branches read this bean, so callers must pass a non-null CarsBean even
		// when adding.
		mCarsBean = getIntent().getParcelableExtra(INTENT_EXTRA_CARS_BEAN);
		isAdd = getIntent().getBooleanExtra(INTENT_EXTRA_ADD_OR_UPDATE, false);
		mFromActivity = getIntent().getStringExtra(INTENT_EXTRA_FROM_ACTIVITY_NAME);
		if(mCarsBean != null) {
			mIsNotSetCar = mCarsBean.isNotSetCar();
		}
		
		// Add mode gets only a back button. Edit mode also gets a right-hand "完成" wired to the
		// shared listener, whose tv_title_right case saves through UpdateOBDCar.
		if (isAdd) {
			initTitleMenuLeft("车辆信息",new OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			});
		} else {
			initTitleMenuLeft("车辆信息",new OnClickListener() {
				@Override
				public void onClick(View view) {
					onBackPressed();
				}
			}, "完成", listener);
		}
		tv_title_right = findViewById(R.id.tv_title_right);
		
		carModelsIMGVIew=(ImageView)findViewById(R.id.img_car_models);
		carModelsTView=(TextView)findViewById(R.id.tv_car_models);
		boxStateTView=(TextView)findViewById(R.id.tv_box_state);
		freeServTView=(TextView)findViewById(R.id.tv_free_serv_period);
		flowOutDateTView=(TextView)findViewById(R.id.tv_flow_cutoff_date);
		carPlateEDTView=(EditText)findViewById(R.id.edt_car_plate);
		carNumberEDTView=(EditText)findViewById(R.id.edt_car_number);
		carDistEDTView=(EditText)findViewById(R.id.edt_car_distance);
		edgineNumEDTView=(EditText)findViewById(R.id.edt_engine_num);
		frameNumEDTView = (EditText)findViewById(R.id.edt_frame_num);
		layout_car_state = findViewById(R.id.layout_car_state);
		
		findViewById(R.id.icon_car_engine).setOnClickListener(listener);
		findViewById(R.id.img_car_frame).setOnClickListener(listener);
		
		cntNumETView = (EditText)findViewById(R.id.edt_cnt_num);
		servPwdETView = (EditText)findViewById(R.id.edt_serv_pwd);
		fuelTView = (TextView)findViewById(R.id.tv_fuel);
		
		forTifyCBox = (CheckBox)findViewById(R.id.img_fortify_tb);
		insCompanyTView = (TextView)findViewById(R.id.tv_ins_company);
		insNumETView = (EditText)findViewById(R.id.edt_ins_num);
		insDeadLineTView = (TextView)findViewById(R.id.tv_ins_deadline);
		nextYearExamTView = (TextView)findViewById(R.id.tv_next_year_exam);
		cntNumTView = (TextView)findViewById(R.id.tv_cnt_num);
		
		moreCarDetailLayout=findViewById(R.id.layout_more_car_detail);
		carMoreLayout=findViewById(R.id.layout_car_more);
		carCntLayout = findViewById(R.id.layout_car_cnt);
		// Extra details start collapsed; taps on layout_more_car_detail toggle them through
		// isLookMore.
		carMoreLayout.setVisibility(View.GONE);
		
		moreIView=(ImageView)findViewById(R.id.iv_more);
		moreTView=(TextView)findViewById(R.id.tv_more);
		explainTView = (TextView)findViewById(R.id.tv_explain);
		
		addCarOrRenewTView = (TextView)findViewById(R.id.tv_addcar_or_renew);
		
		servPwdLayout = findViewById(R.id.layout_serv_pwd);
		privacyLayout = findViewById(R.id.layout_privacy);
		
		// Both password screens take the box id from mCarsBean.getOBD(). initData shows their row
		// only in edit mode, when the bean carries that id.
		findViewById(R.id.tv_forget_password).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ForgetCntPasswordActivity.class);
				intent.putExtra("obd_id", mCarsBean.getOBD());
				ActivityUtil.startnewActivity(getActivity(), intent);
			}
		});
		findViewById(R.id.tv_modify_password).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ModifyCntPasswordActivity.class);
				intent.putExtra("obd_id", mCarsBean.getOBD());
				ActivityUtil.startnewActivity(getActivity(), intent);
			}
		});
		
		// The plate field takes no system input type, and the other four never raise the soft
		// keyboard on focus. Only the custom keyboards type into them.
		carPlateEDTView.setInputType(InputType.TYPE_NULL);
		carNumberEDTView.setShowSoftInputOnFocus(false);
		carDistEDTView.setShowSoftInputOnFocus(false);
		edgineNumEDTView.setShowSoftInputOnFocus(false);
		frameNumEDTView.setShowSoftInputOnFocus(false);
		//获取焦点时隐藏hint并暂存到tag中，失去焦点时恢复hint
		carNumberEDTView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				EditText tmp = (EditText) view;
				if (!b) {
					tmp.setHint(tmp.getTag().toString());
				} else {
					String hint = tmp.getHint().toString();
					tmp.setTag(hint);
					tmp.setHint("");
				}
			}
		});
		carDistEDTView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				EditText tmp = (EditText) view;
				if (!b) {
					tmp.setHint(tmp.getTag().toString());
				} else {
					String hint = tmp.getHint().toString();
					tmp.setTag(hint);
					tmp.setHint("");
				}
			}
		});
		edgineNumEDTView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				EditText tmp = (EditText) view;
				if (!b) {
					tmp.setHint(tmp.getTag().toString());
				} else {
					String hint = tmp.getHint().toString();
					tmp.setTag(hint);
					tmp.setHint("");
				}
			}
		});
		frameNumEDTView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				EditText tmp = (EditText) view;
				if (!b) {
					tmp.setHint(tmp.getTag().toString());
				} else {
					String hint = tmp.getHint().toString();
					tmp.setTag(hint);
					tmp.setHint("");
				}
			}
		});

		//键盘点击事件绑定
		KeyboardView keyboardView = ((KeyboardView) findViewById(R.id.keyboard_view));
		// Five layouts are bound here: one for the plate field, the number field, mileage, engine
		// number and frame number.
		customKeyBoard_1 = new CustomKeyBoard(this, keyboardView, R.xml.car_plate_keyboard);
		customKeyBoard_1.setFlag(true);
		customKeyBoard_2 = new CustomKeyBoard(this, keyboardView, R.xml.blend_keyboard);
		customKeyBoard_3 = new CustomKeyBoard(this, keyboardView, R.xml.number);

		customKeyBoard_4 = new CustomKeyBoard(this, keyboardView, R.xml.number_and_bigeng);
		customKeyBoard_5 = new CustomKeyBoard(this, keyboardView, R.xml.num_and_last);

		customKeyBoard_1.bindEdtListenr(carPlateEDTView, new CustomKeyBoard.OnKeyClickListener() {
			@Override
			public void onKeyClickListener(int keyCode) {

			}

			@Override
			public void onKeyInputTextListener(String cenvStr) {
				Editable etext = carNumberEDTView.getText();
				Selection.setSelection(etext, etext.length());
				customKeyBoard_2.showKeyboard();
				carNumberEDTView.setFocusable(true);
				carNumberEDTView.setFocusableInTouchMode(true);
				carNumberEDTView.requestFocus();
				carPlateEDTView.setText(cenvStr);
				carPlateEDTView.clearFocus();
			}
		});
		customKeyBoard_2.bindEdtListenr(carNumberEDTView, new CustomKeyBoard.OnKeyClickListener() {
			@Override
			public void onKeyClickListener(int keyCode) {
				// 切换到下一个输入框
				if (keyCode == 55554) {
					Editable etext = carDistEDTView.getText();
					Selection.setSelection(etext, etext.length());
					customKeyBoard_3.showKeyboard();
					carDistEDTView.setFocusable(true);
					carDistEDTView.setFocusableInTouchMode(true);
					carDistEDTView.requestFocus();
				}

			}

			@Override
			public void onKeyInputTextListener(String cenvStr) {

			}
		});
		customKeyBoard_3.bindEdtListenr(carDistEDTView, new CustomKeyBoard.OnKeyClickListener() {
			@Override
			public void onKeyClickListener(int keyCode) {

			}

			@Override
			public void onKeyInputTextListener(String cenvStr) {

			}
		});
		customKeyBoard_4.bindEdtListenr(edgineNumEDTView, new CustomKeyBoard.OnKeyClickListener() {
			@Override
			public void onKeyClickListener(int keyCode) {
				// 切换到下一个输入框
				if (keyCode == 55554) {
					Editable etext = frameNumEDTView.getText();
					Selection.setSelection(etext, etext.length());
					customKeyBoard_5.showKeyboard();
					frameNumEDTView.setFocusable(true);
					frameNumEDTView.setFocusableInTouchMode(true);
					frameNumEDTView.requestFocus();
				}
			}

			@Override
			public void onKeyInputTextListener(String cenvStr) {

			}
		});
		customKeyBoard_5.bindEdtListenr(frameNumEDTView, new CustomKeyBoard.OnKeyClickListener() {
			@Override
			public void onKeyClickListener(int keyCode) {

			}

			@Override
			public void onKeyInputTextListener(String cenvStr) {

			}
		});

		// Runs after every view is found and every keyboard is bound, because it writes into those
		// views. Click listeners are attached only after the form is filled.
		initData();
		
		carModelsTView.setOnClickListener(listener);
		fuelTView.setOnClickListener(listener);
		insCompanyTView.setOnClickListener(listener);
		insDeadLineTView.setOnClickListener(listener);
		nextYearExamTView.setOnClickListener(listener);
		moreCarDetailLayout.setOnClickListener(listener);
		addCarOrRenewTView.setOnClickListener(listener);
	}
	
	private void initData() {
		if(!isAdd) {
			layout_car_state.setVisibility(View.VISIBLE);
			explainTView.setVisibility(View.VISIBLE);
			servPwdLayout.setVisibility(View.VISIBLE);
			carCntLayout.setVisibility(View.GONE);
			cntNumTView.setText(mCarsBean.getOBD());
			addCarOrRenewTView.setText("续费");
			
			// Fuel is matched by text. If GAS equals entry 1 of the array, the text becomes GAS,
			// the tag "2" and the index 1. With no match the text stays empty, and check() blocks
			// saving until a fuel is picked.
			String[] strs=getResources().getStringArray(R.array.str_fuel);
			
			fuelTView.setText("");
			for (int i = 0; i < strs.length; i++) {
				if(strs[i].equals(mCarsBean.getGAS())) {
					fuelTView.setText(mCarsBean.getGAS());
					fuelTView.setTag(""+(i+1));
					currentSelectFuel = i;
					break;
				}
			}
			
			// Only the owner, whose user id equals OWNER_ID, sees the privacy row; PRIVACY "1"
			// checks the box. For anyone else the row is hidden and unchecked, and UpdateOBDCar
			// leaves PRIVACY out of the request.
			if(getUserInfo().getUSER_ID().equals(mCarsBean.getOWNER_ID())) {
				privacyLayout.setVisibility(View.VISIBLE);
				// 隐私设置
				if(mCarsBean.getPRIVACY().equals("1")){
					forTifyCBox.setChecked(true);
				}else{
					forTifyCBox.setChecked(false);
				}
			} else {
				privacyLayout.setVisibility(View.GONE);
				forTifyCBox.setChecked(false);
			}
			
			
			
			insCompanyTView.setText(mCarsBean.getINS());
			// The tag holds INS_ID, which is what both saves send for the insurer.
			insCompanyTView.setTag(mCarsBean.getINS_ID());
			
			insNumETView.setText(mCarsBean.getINS_NUM());

			// Dates are stored as millisecond strings, and an empty value or "0" means none. Then
			// the text stays blank and no Date tag is set, so the saves, which test the text, send
			// "".
			if (!TextUtils.isEmpty(mCarsBean.getINSURANCE_DATE())
					&& !"0".equals(mCarsBean.getINSURANCE_DATE())) {
				insDeadLineTView.setText(sdf.format(new Date(Long.parseLong(mCarsBean
						.getINSURANCE_DATE()))));
				insDeadLineTView.setTag(new Date(Long.parseLong(mCarsBean
						.getINSURANCE_DATE())));
			} else {
				insDeadLineTView.setText("");
			}
			
			if (!TextUtils.isEmpty(mCarsBean.getCARLICENCE_DATE())
					&& !"0".equals(mCarsBean.getCARLICENCE_DATE())) {
				nextYearExamTView.setText(sdf.format(new Date(Long.parseLong(mCarsBean.getCARLICENCE_DATE()))));
				nextYearExamTView.setTag(new Date(Long.parseLong(mCarsBean.getCARLICENCE_DATE())));
			} else {
				nextYearExamTView.setText("");
			}
			

			// The licence is split: first character to the plate field, the rest to the number
			// field. For example "ABC123" becomes "A" and "BC123", and both saves join them back
			// in that order.
			carPlateEDTView.setText(mCarsBean.getLICENCE().substring(0, 1));
			carNumberEDTView.setText(mCarsBean.getLICENCE().substring(1, mCarsBean.getLICENCE().length()));
			carDistEDTView.setText(mCarsBean.getMILE());
			edgineNumEDTView.setText(mCarsBean.getENGINE_NUM());
			frameNumEDTView.setText(mCarsBean.getVIN());
			// A logo name without "http" gets the app's car logo base URL in front. The bean
			// itself is changed, so the full URL travels back with it.
			if(!TextUtils.isEmpty(mCarsBean.getSICON()) && !mCarsBean.getSICON().contains("http")) {
				mCarsBean.setSICON(((MyApplication)getApplication()).getCarLogoUrl() + mCarsBean.getSICON());
			}
			UniversalImageLoadUtil.disPlay(mCarsBean.getSICON(), carModelsIMGVIew, 0);
			carModelsTView.setText(mCarsBean.getBRAND() + " " + mCarsBean.getSET() + " " + mCarsBean.getMODEL());
			
			// Both views show the same SERV_DATE, formatted as a day. An empty or missing value
			// leaves them blank.
			if (!TextUtils.isEmpty(mCarsBean.getSERV_DATE())) {
				freeServTView.setText(sdf.format(Long.parseLong(mCarsBean.getSERV_DATE())));
				flowOutDateTView.setText(sdf.format(Long.parseLong(mCarsBean.getSERV_DATE())));
			}
			// SERV codes "0" to "4" map to status labels. Any other value leaves the state text as
			// the layout set it.
			if("0".equals(mCarsBean.getSERV())){
				boxStateTView.setText("有效");
			}else if("1".equals(mCarsBean.getSERV())){
				boxStateTView.setText("待审");
			}else if("2".equals(mCarsBean.getSERV())){
				boxStateTView.setText("未过期");
			}else if("3".equals(mCarsBean.getSERV())){
				boxStateTView.setText("过期");
			}else if("4".equals(mCarsBean.getSERV())){
				boxStateTView.setText("已失效");
			}

		} else {
			// Add-mode defaults: fuel "97#" with tag "3" and index 2, following the index-plus-one
			// rule, and privacy checked. The status rows are hidden and the CNT entry row is
			// shown.
			mIsAddCarAction = true;
			carCntLayout.setVisibility(View.VISIBLE);
			addCarOrRenewTView.setText("完成");
			
			fuelTView.setText("97#");
			fuelTView.setTag("3");
			currentSelectFuel = 2;
			forTifyCBox.setChecked(true);
			
			explainTView.setVisibility(View.GONE);
			servPwdLayout.setVisibility(View.GONE);
			layout_car_state.setVisibility(View.GONE);
			UniversalImageLoadUtil.disPlay(mCarsBean.getSICON(), carModelsIMGVIew, 0);
			carModelsTView.setText(mCarsBean.getBRAND() + " " + mCarsBean.getSET() + mCarsBean.getMODEL());
		}
		
	}

	/**
	 * One listener serves every tappable view and dispatches on the view id. The engine and frame
	 * icons both open the same tip dialog.
	 */
	OnClickListener listener=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_car_models:
				Intent carSelectIntent=new Intent(getActivity(), CarTypeSelectActivity.class);
				// Request code 101 is handled in onActivityResult, which copies the chosen brand,
				// set and model into mCarsBean.
				ActivityUtil.startnewActivityForResult(getActivity(), carSelectIntent, 101);
				break;
			case R.id.icon_car_engine://发动机型号训示图
				showDialog();
				break;
			case R.id.img_car_frame://车架号训示图
				showDialog();
				break;
			case R.id.tv_fuel:
				showFuelSelect();
				break;
			case R.id.layout_more_car_detail: {
				// Switches between collapsed and expanded. The arrow icon and the "更多信息" label
				// show the state.
				if (isLookMore) {
					carMoreLayout.setVisibility(View.GONE);
					moreIView.setImageDrawable(getResources().getDrawable(R.drawable.icon_bot));
					moreTView.setText("更多信息");
					isLookMore = false;
				} else {
					carMoreLayout.setVisibility(View.VISIBLE);
					moreIView.setImageDrawable(getResources().getDrawable(R.drawable.icon_top));
					moreTView.setText("");
					isLookMore = true;
				}
				break;
			}
			case R.id.tv_ins_company://投保公司
				getInsurCopyList();
				break;
			case R.id.tv_ins_deadline://有效期至
				setInsDateSelect();
				break;
			case R.id.tv_next_year_exam://年检日期
				setYeareDateSelect();
				break;
			case R.id.tv_addcar_or_renew:
				// Add mode checks the CNT number and password before adding. Edit mode instead
				// opens RenewActivity with the current bean.
				if(isAdd) {
					// 添加车辆
					validateCNTPwd();
				} else {
					// 续费
					Intent intent = new Intent(getActivity(), RenewActivity.class);
					intent.putExtra("carsbean", mCarsBean);
					ActivityUtil.startnewActivity(getActivity(), intent);
				}
				break;
			case R.id.tv_title_right:
				UpdateOBDCar();
				break;
			default:
				break;
			}
			
		}
	};

	/**
	 * Both fields are required, and the trimmed values are posted with the user id and key. On "1"
	 * the progress dialog stays up and addCar runs next. "16" shows the expired-login message,
	 * opens login and finishes. Other codes show RESULT_MSG, and a parse error shows a network
	 * error toast.
	 */
	private void validateCNTPwd() {
		if(TextUtils.isEmpty(cntNumETView.getText())) {
			showToastMsg("请输入CNT号");
			return;
		}
		if(TextUtils.isEmpty(servPwdETView.getText())) {
			showToastMsg("请输入服务密码");
			return;
		}
		
		final LoginUserBean user = getUserInfo();
		// Without a logged-in user, no request is made and the screen goes to login and closes.
		if (user == null) {
			showLoginKeyRunOutMsg();
			move2Login();
			finish();
		} else {
			showProgressDialog();
			String url = Constant.URL_VALIDATECNTPWD;
			Map<String, Object> map = new HashMap<>();
			map.put("USER_ID", user.getUSER_ID());
			map.put("LICENSE_KEY", user.getLICENSE_KEY());
			map.put("OBD_ID", cntNumETView.getText().toString().trim());
			map.put("PASSWORD", servPwdETView.getText().toString().trim());
			VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					String STATUS_CODE;
					try {
						STATUS_CODE = response.getString("STATUS_CODE");
						boolean is_success = false;
						if ("1".equals(STATUS_CODE)) {
							is_success = true;
							addCar();
						} else if ("16".equals(STATUS_CODE)) {
							dissProgressDialog();
							showLoginKeyRunOutMsg();
							move2Login();
							finish();
							return;
						}
						if (!is_success) {
							dissProgressDialog();
							String RESULT_MSG = response.getString("RESULT_MSG");
							showToastMsg(RESULT_MSG);
						}
					} catch (Exception e) {
						showToastMsg("网络异常");
						dissProgressDialog();
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(VolleyError error) {
					// A request failure only shows the no-network message.
					showNoNetwork();
				}
			}, url);
		}
	}
	
	/**
	 * Shows a toast for the first missing field and returns false then; true when the form is
	 * complete.
	 */
	private boolean check() {
		// Checks run in order and the first failure wins. A model label containing "未设置" counts as
		// no model chosen.
		if(carModelsTView.getText().toString().contains("未设置")) {
			showToastMsg("请选择车型");
			return false;
		}
		if(TextUtils.isEmpty(carNumberEDTView.getText()) || TextUtils.isEmpty(carPlateEDTView.getText())) {
			showToastMsg("请输入车牌号码");
			return false;
		}
		if(TextUtils.isEmpty(edgineNumEDTView.getText())) {
			showToastMsg("请输入发动机号");
			return false;
		}
		if(TextUtils.isEmpty(frameNumEDTView.getText())) {
			showToastMsg("请输入车架号");
			return false;
		}
		if(TextUtils.isEmpty(fuelTView.getText())) {
			showToastMsg("请选择燃油类型");
			return false;
		}
		return true;
	}
	
	private void addCar() {
		// The box check left the progress dialog up for this request; an incomplete form closes it.
		if(!check()) {
			dissProgressDialog();
			return;
		}

		final LoginUserBean user = getUserInfo();
		String url = Constant.URL_ADDCAR;
		final String licence = carPlateEDTView.getText().toString() + carNumberEDTView.getText().toString();
		// Names are joined with "_": brand "B", set "S", model "M" gives "B_S_M".
		final String brandName = mCarsBean.getBRAND() + "_"
				+ mCarsBean.getSET() + "_" + mCarsBean.getMODEL();
		final String mile = carDistEDTView.getText().toString();
		final String edgineNum = edgineNumEDTView.getText().toString();
		final String frameNum = frameNumEDTView.getText().toString();
		
		Map<String, Object> map = new HashMap<>();
		map.put("USER_ID", user.getUSER_ID());
		map.put("LICENSE_KEY", user.getLICENSE_KEY());
		map.put("CAR_NUMBER", licence);
		// Here the box number comes from the typed CNT field; UpdateOBDCar sends the bean's OBD
		// instead.
		map.put("OBD_NUMBER", cntNumETView.getText().toString().trim());
		map.put("CARBRAND_NAME", brandName);
		map.put("CARBRAND_ID", mCarsBean.getBRAND_ID());
		map.put("CARSET_ID", mCarsBean.getSET_ID());
		map.put("CARMODEL_ID", mCarsBean.getMODEL_ID());
		if(!TextUtils.isEmpty(frameNum)) {
			map.put("CAR_VIN", frameNum);
		}
		if(!TextUtils.isEmpty(edgineNum)) {
			map.put("ENGINE_NUM", edgineNum);
		}
		if(!TextUtils.isEmpty(fuelTView.getText())) {
			// Sends the tag, the fuel index plus one, not the fuel label.
			map.put("OIL_TYPE", ""+fuelTView.getTag());
		}
		// Sent as an integer 1 or 0. Add mode always sends it, since the user is the one adding
		// the car.
		map.put("PRIVACY", forTifyCBox.isChecked() ? 1 : 0);
		if(!TextUtils.isEmpty(insCompanyTView.getText())) {
			map.put("INS_ID", insCompanyTView.getTag().toString());
		} else {
			map.put("INS_ID", "");
		}
		if(!TextUtils.isEmpty(insNumETView.getText())) {
			map.put("INS_NUM", insNumETView.getText().toString());
		} else {
			map.put("INS_NUM", "");
		}
		// Dates go out as epoch milliseconds from the Date tag, or "" when the text is blank.
		if(!TextUtils.isEmpty(nextYearExamTView.getText())) {
			map.put("CARLICENCE_DATE", ((Date)(nextYearExamTView.getTag())).getTime());
		} else {
			map.put("CARLICENCE_DATE", "");
		}
		if(!TextUtils.isEmpty(insDeadLineTView.getText())) {
			map.put("INSURANCE_DATE", ((Date)(insDeadLineTView.getTag())).getTime());
		} else {
			map.put("INSURANCE_DATE", "");
		}
		
		showProgressDialog();
		VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				dissProgressDialog();
				MyLog.out(response.toString());
				String STATUS_CODE;
				try {
					STATUS_CODE = response.getString("STATUS_CODE");
					boolean is_success = false;
					if("1".equals(STATUS_CODE)) {
						// On success the bean takes the new CAR_ID, the joined licence, IS_OBD
						// "1", mileage, and engine and frame numbers. It is then pushed into the
						// app-wide state. RESULT_OK is set without the bean extra that
						// onBackPressed attaches.
						is_success = true;
						mRefresh = true;
						mIsAddCarAction = false;
						String CAR_ID = response.getString("CAR_ID");
						mCarsBean.setCAR_ID(CAR_ID);
						mCarsBean.setLICENCE(licence);
						mCarsBean.setIS_OBD("1");
						mCarsBean.setMILE(mile);
						if(!TextUtils.isEmpty(edgineNum)) {
							mCarsBean.setENGINE_NUM(edgineNum);
						}
						if(!TextUtils.isEmpty(frameNum)) {
							mCarsBean.setVIN(frameNum);
						}
						MyApplication.getInstance().updateUserCarId(CAR_ID);
						MyApplication.getInstance().addCarAndDelectDefaultCar(mCarsBean);
						setResult(Activity.RESULT_OK);
						ActivityUtil.finish(getActivity());
					} else if("16".equals(STATUS_CODE)) {
						showLoginKeyRunOutMsg();
						move2Login();
						finish();
						return;
					}
					if(!is_success) {
						// Failure text is read from CUSTMSG here, while validateCNTPwd reads
						// RESULT_MSG.
						String RESULT_MSG = response.getString("CUSTMSG");
						showToastMsg(RESULT_MSG);
					}
				} catch (Exception e) {
					// JSON errors are only printed; the user sees nothing.
					e.printStackTrace();
				}
			}

			@Override
			public void onFail(VolleyError error) {
				showNoNetwork();
			}
		}, url);
	}
	
	/**
	 * Edit-mode save from the title bar. Unlike addCar it checks the user itself, sends
	 * CAR_INFO_ID and the bean's OBD, and sends PRIVACY only when the user owns the car.
	 */
	private void UpdateOBDCar() {
		final LoginUserBean user = getUserInfo();
		if (user == null) {
			showLoginKeyRunOutMsg();
			move2Login();
			finish();
		} else if(check()) {
			String url = Constant.URL_UPDATECAR;
			final String licence = carPlateEDTView.getText().toString() + carNumberEDTView.getText().toString();
			final String brandName = mCarsBean.getBRAND() + "_"
					+ mCarsBean.getSET() + "_" + mCarsBean.getMODEL();
			final String mile = carDistEDTView.getText().toString();
			final String edgineNum = edgineNumEDTView.getText().toString();
			final String frameNum = frameNumEDTView.getText().toString();
			
			Map<String, Object> map = new HashMap<>();
			map.put("USER_ID", user.getUSER_ID());
			map.put("LICENSE_KEY", user.getLICENSE_KEY());
			map.put("CAR_INFO_ID", mCarsBean.getCAR_ID());
			map.put("CAR_NUMBER", licence);
			map.put("CARBRAND_ID", mCarsBean.getBRAND_ID());
			map.put("CARSET_ID", mCarsBean.getSET_ID());
			map.put("CARMODEL_ID", mCarsBean.getMODEL_ID());
			map.put("CARBRAND_NAME", brandName);
			if(!TextUtils.isEmpty(edgineNum)) {
				map.put("ENGINE_NUM", edgineNum);
			}
			if(!TextUtils.isEmpty(frameNum)) {
				map.put("CAR_VIN", frameNum);
			}
			map.put("OBD_NUMBER", mCarsBean.getOBD());
			if(!TextUtils.isEmpty(fuelTView.getText())) {
				map.put("OIL_TYPE", ""+fuelTView.getTag());
			}
			if(user.getUSER_ID().equals(mCarsBean.getOWNER_ID())) {
				map.put("PRIVACY", forTifyCBox.isChecked() ? 1 : 0);
			}
			if(!TextUtils.isEmpty(insCompanyTView.getText())) {
				map.put("INS_ID", insCompanyTView.getTag().toString());
			} else {
				map.put("INS_ID", "");
			}
			if(!TextUtils.isEmpty(insNumETView.getText())) {
				map.put("INS_NUM", insNumETView.getText().toString());
			} else {
				map.put("INS_NUM", "");
			}
			if(!TextUtils.isEmpty(insDeadLineTView.getText())) {
				map.put("INSURANCE_DATE", ((Date)(insDeadLineTView.getTag())).getTime());
			} else {
				map.put("INSURANCE_DATE", "");
			}
			if(!TextUtils.isEmpty(nextYearExamTView.getText())) {
				map.put("CARLICENCE_DATE", ((Date)(nextYearExamTView.getTag())).getTime());
			} else {
				map.put("CARLICENCE_DATE", "");
			}
			
			showProgressDialog();
			VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					dissProgressDialog();
					MyLog.out(response.toString());
					String STATUS_CODE;
					try {
						STATUS_CODE = response.getString("STATUS_CODE");
						boolean is_success = false;
						if("1".equals(STATUS_CODE)) {
							is_success = true;
							// On success the local bean gets the joined licence, mileage and
							// non-empty engine and frame numbers. The app is told the current car
							// id and given the updated bean before the screen closes with
							// RESULT_OK.
							mRefresh = true;
							mCarsBean.setLICENCE(licence);
							mCarsBean.setMILE(mile);
							if(!TextUtils.isEmpty(edgineNum)) {
								mCarsBean.setENGINE_NUM(edgineNum);
							}
							if(!TextUtils.isEmpty(frameNum)) {
								mCarsBean.setVIN(frameNum);
							}
							MyApplication.getInstance().updateUserCarId(mCarsBean.getCAR_ID());
							MyApplication.getInstance().updateCar(mCarsBean);
							setResult(Activity.RESULT_OK);
							ActivityUtil.finish(getActivity());
						} else if("16".equals(STATUS_CODE)) {
							showLoginKeyRunOutMsg();
							move2Login();
							finish();
							return;
						}
						if(!is_success) {
							String RESULT_MSG = response.getString("CUSTMSG");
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
	

	/**
	 * 选择年年检时间
	 */
	private void setYeareDateSelect() {
		// Both date pickers open at the current time. A chosen date writes the day text and stores
		// the Date in the tag that the saves read.
		Date currentDate = new Date(System.currentTimeMillis());
		TimeSelectDialog.showTimeDialog(getSupportFragmentManager(),
				currentDate, false, null, null, false,
				new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						String da = sdf.format(date);
						nextYearExamTView.setText(da);
						nextYearExamTView.setTag(date);
					}
				});
	}

	/**
	 * 选择保险期限时间
	 */
	private void setInsDateSelect() {
		Date currentDate = new Date(System.currentTimeMillis());
		TimeSelectDialog.showTimeDialog(getSupportFragmentManager(),
				currentDate, false, null, null, false,
				new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						String da = sdf.format(date);
						insDeadLineTView.setText(da);
						insDeadLineTView.setTag(date);
					}
				});
	}
	
	/**
	 * 发射网络请求获取投保公司的列表
	 */
	private void getInsurCopyList() {
		// The first call fetches the list; later calls open the dialog from the cached listMap.
		if (listMap != null) {
			showShopListDialog();
		} else {
			final LoginUserBean user = getUserInfo();
			if (user == null) {
				showLoginKeyRunOutMsg();
				move2Login();
			} else {
				showProgressDialog();
				String url = Constant.URL_GETINSURCOPYLIST;
				Map<String, Object> map = new HashMap<>();
				map.put("USER_ID", user.getUSER_ID());
				map.put("LICENSE_KEY", user.getLICENSE_KEY());
				
				VolleyUtil.getJsonObjectByPost(url, map, new VolleyResponse<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						MyLog.out(response.toString());
						dissProgressDialog();
						String STATUS_CODE;
						try {
							STATUS_CODE = response.getString("STATUS_CODE");
							boolean is_success = false;
							if ("1".equals(STATUS_CODE)) {
								is_success = true;
								String RESULT_DATA = response
										.getString("RESULT_DATA");
								Gson gson = new Gson();
								// RESULT_DATA is a JSON string parsed by Gson into a list of
								// string maps, each with at least "INS" and "INS_ID".
								listMap = gson
										.fromJson(
												RESULT_DATA,
												new TypeToken<List<Map<String, String>>>() {
												}.getType());
								showShopListDialog();
							} else if ("16".equals(STATUS_CODE)) {
								showLoginKeyRunOutMsg();
								// Unlike the other "16" branches this calls move2Login(true) and
								// does not finish the screen.
								move2Login(true);
								return;
							}
							if (!is_success) {
								String RESULT_MSG = response
										.getString("RESULT_MSG");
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
	}
	
	/**
	 * 选择投保公司
	 */
	private void showShopListDialog() {
		final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// The dialog rows are the "INS" values, in list order, so a row index is also a listMap
		// index.
		String[] items = new String[listMap.size()];
		for (int i = 0; i < listMap.size(); i++) {
			items[i] = listMap.get(i).get("INS");
		}
		alertBuilder.setSingleChoiceItems(items, currentSelectCompany,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Storing the index preselects it next time. The tag gets the matching
						// INS_ID that the saves send.
						currentSelectCompany = which;
						insCompanyTView.setText(listMap.get(currentSelectCompany).get("INS"));
						insCompanyTView.setTag(listMap.get(currentSelectCompany).get("INS_ID"));
						dialog.dismiss();
					}
				}).show();
	}
	
	
	
	private void showFuelSelect() {
		final String[] str_fuel = getResources().getStringArray(R.array.str_fuel);
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		// Preselects currentSelectFuel. A choice stores which+1 in the tag, so picking row 0 gives
		// "1".
		builder.setSingleChoiceItems(str_fuel, currentSelectFuel, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	currentSelectFuel = which;
	        	fuelTView.setText(str_fuel[which]);
	        	fuelTView.setTag(""+(which+1));
	            dialog.dismiss();
	        }
	    }).show();
	}
	
	@Override
	public void onBackPressed() {
		// mRefresh is set only in the success branches of addCar and UpdateOBDCar. Otherwise back
		// works as usual and returns no result.
		if(mRefresh) {
			Intent intent = new Intent();
			intent.putExtra("ADD_CAR_BEAN", mCarsBean);
			// The edited bean is returned under "ADD_CAR_BEAN" only after a successful save.
			setResult(Activity.RESULT_OK, intent);
			ActivityUtil.finish(getActivity());
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK) {
			// 101 comes from CarTypeSelectActivity with "carbrandbean", "carsetbean" and
			// "carmodelbean" extras. Their ids, names and brand logo are copied into the bean, and
			// the label and image are refreshed. A 102 result passes RESULT_OK on and closes this
			// screen.
			if(requestCode == 101) {
				CarBrandBean carBrandBean = data.getExtras().getParcelable("carbrandbean");
				CarSetBean carSetBean = data.getExtras().getParcelable("carsetbean");
				CarModelBean carModelBean = data.getExtras().getParcelable("carmodelbean");
				mCarsBean.setSICON(carBrandBean.getLOGO());
				mCarsBean.setBRAND_ID(carBrandBean.getID());
				mCarsBean.setBRAND(carBrandBean.getCNNAME());
				mCarsBean.setSET_ID(carSetBean.getID());
				mCarsBean.setSET(carSetBean.getCNNAME());
				mCarsBean.setMODEL_ID(carModelBean.getID());
				mCarsBean.setMODEL(carModelBean.getCNNAME());
				carModelsTView.setText(carBrandBean.getCNNAME() + " " + carSetBean.getCNNAME() + " " + carModelBean.getCNNAME());
				UniversalImageLoadUtil.disPlay(carBrandBean.getLOGO(), carModelsIMGVIew, 0);
			} else if(requestCode == 102) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * 发动机训示和车架号信息图
	 */
	private void showDialog(){
		TipDialog tipDialog=new TipDialog();
		// Not cancelable, so back or an outside tap will not close it; only the dialog's own
		// button does.
		tipDialog.setCancelable(false);
		tipDialog.show(getSupportFragmentManager(), "tipDialog");
	}

	/**
	 * 发动机训示和车架号信息图
	 */
	public static class TipDialog extends DialogFragment {
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Dialog dialog = super.onCreateDialog(savedInstanceState);
			// No title and a transparent window background, so only the inflated layout is
			// visible.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			return dialog;
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The layout is inflated without a parent. Its diss_btn button is the only way to
			// dismiss the dialog.
			View view = inflater.inflate(R.layout.break_rules_tip_dialog, null);
			ImageButton imageButton = (ImageButton)view.findViewById(R.id.diss_btn);
			imageButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					getDialog().dismiss();
				}
			});
			return view;
		}
	}
}
