/*
 * Shows a car's extra details (fuel, dealer, insurer, policy number, insurance and inspection
 * dates, privacy) and posts them to the update-car endpoint together with the model, plate, engine
 * and frame values passed in from the previous screen. onCreate reads the Intent extras and views,
 * initCarsBeanData fills the views from the CarsBean, the picker dialogs change them, and
 * UpdateCar builds the request. Each picker view keeps its text and tag in step: the text is what
 * the user sees, and the tag holds the id, fuel index or Date that is actually sent. The insurer
 * list is fetched once and then cached in listMap.
 */
package com.fenvarex.obd.app.mycars;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.TimeSelectDialog;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ObdCarDetailActivity extends BaseActivity {

	private TextView tv_car_brand;
	private TextView tv_fuel;
	private TextView tv_my_4s;
	private TextView tv_ins_company;
	private EditText edt_ins_num;
	private TextView tv_ins_deadline;
	private TextView tv_next_year_exam;
	private TextView tv_service_period;
	private TextView tv_sim_date;
	private CheckBox img_fortify_tb;// 隐私开关
	private CarsBean carsbean=null;

	/**
	 * Formats epoch-millisecond values and picked dates as year-month-day for display only; the
	 * server gets the raw milliseconds from the view tags.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
	private int currentregionselect;// 区域选择
	/**
	 * These five values come from the previous screen and cannot be edited here; UpdateCar only
	 * checks them and sends them.
	 */
	private String carModelsTView;
	private String carNumberEDTView;
	private String carPlateEDTView;
	private String edgineNumEDTView;
	private String frameNumEDTView;
	/** post提交数据时候需要用到的东西 **/
	private String ModelsTViewTag;
	private View layout_privacy;// 隐私层

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_obd_car_detail);
		// The listener field is set by its initializer before onCreate runs. The right title
		// button reaches UpdateCar through the tv_title_right case.
		initTitleMenuLeft("车辆信息", null,"完成" , listener);
		// With no carsbean extra, initCarsBeanData fills nothing and wires none of the password or
		// renew buttons.
		carsbean = getIntent().getParcelableExtra("carsbean");
		currentregionselect = getIntent().getIntExtra("currentregionselect", 0);
		carModelsTView = getIntent().getStringExtra("carModelsTView");
		carNumberEDTView = getIntent().getStringExtra("carNumberEDTView");
		carPlateEDTView = getIntent().getStringExtra("carPlateEDTView");
		edgineNumEDTView = getIntent().getStringExtra("edgineNumEDTView");
		frameNumEDTView = getIntent().getStringExtra("frameNumEDTView");
		ModelsTViewTag = getIntent().getStringExtra("ModelsTViewTag");
		tv_car_brand = (TextView) findViewById(R.id.tv_car_brand);
		tv_fuel = (TextView) findViewById(R.id.tv_fuel);
		tv_my_4s = (TextView) findViewById(R.id.tv_my_4s);
		tv_ins_company = (TextView) findViewById(R.id.tv_ins_company);
		edt_ins_num = (EditText) findViewById(R.id.edt_ins_num);
		tv_ins_deadline = (TextView) findViewById(R.id.tv_ins_deadline);
		tv_next_year_exam = (TextView) findViewById(R.id.tv_next_year_exam);
		tv_service_period = (TextView) findViewById(R.id.tv_service_period);
		tv_sim_date = (TextView) findViewById(R.id.tv_sim_date);
		img_fortify_tb = (CheckBox) findViewById(R.id.img_fortify_tb);
		layout_privacy = findViewById(R.id.layout_privacy);
		// The brand, service-period and SIM-date views get no listener, so they stay read-only.
		tv_fuel.setOnClickListener(listener);
		tv_my_4s.setOnClickListener(listener);
		tv_ins_company.setOnClickListener(listener);
		tv_ins_deadline.setOnClickListener(listener);
		tv_next_year_exam.setOnClickListener(listener);
		initCarsBeanData();
	}
	private void initCarsBeanData() {
		if (carsbean != null) {
			tv_car_brand.setText(carsbean.getOBD());
			// SERV_DATE is parsed as epoch milliseconds; an empty or missing value leaves both
			// views blank. Both the service period and the SIM date show this same field.
			if (!TextUtils.isEmpty(carsbean.getSERV_DATE())) {
				tv_service_period.setText(sdf.format(Long.parseLong(carsbean.getSERV_DATE())));
				tv_sim_date.setText(sdf.format(Long.parseLong(carsbean.getSERV_DATE())));
			}
			edt_ins_num.setText(carsbean.getINS_NUM());
			// The fuel tag is the 1-based position in the str_fuel array, as a string, which
			// matches showFuelSelect. For example, a GAS equal to the second entry gives the tag
			// "2". If nothing matches, the text stays empty and UpdateCar leaves OIL_TYPE out.
			String str_fuel[]=getResources().getStringArray(R.array.str_fuel);
			tv_fuel.setText("");
			for (int i = 0; i < str_fuel.length; i++) {
				if (str_fuel[i].equals(carsbean.getGAS())) {
					tv_fuel.setText(carsbean.getGAS());
					tv_fuel.setTag((i+1)+"");
					break;
				}
			}
			// The dealer name and its id are set together only when the name is non-empty, because
			// UpdateCar reads the tag whenever the text is non-empty.
			if(!TextUtils.isEmpty(carsbean.get_4S())){
				tv_my_4s.setText(carsbean.get_4S());
				tv_my_4s.setTag(carsbean.get_4S_ID());
			}
			tv_ins_company.setText(carsbean.getINS());
			tv_ins_company.setTag(carsbean.getINS_ID());
			// An empty value or "0" counts as no date, and the text is cleared so UpdateCar skips
			// INSUR_DATE. Otherwise the millisecond value becomes a Date tag, which UpdateCar
			// turns back into milliseconds with getTime.
			if(!TextUtils.isEmpty(carsbean.getINSURANCE_DATE())&&!"0".equals(carsbean.getINSURANCE_DATE())){
				tv_ins_deadline.setText(sdf.format(new Date(Long.parseLong(carsbean.getINSURANCE_DATE()))));
				tv_ins_deadline.setTag(new Date(Long.parseLong(carsbean.getINSURANCE_DATE())));
			}else{
				tv_ins_deadline.setText("");
			}
			if(!TextUtils.isEmpty(carsbean.getCARLICENCE_DATE())&&!"0".equals(carsbean.getCARLICENCE_DATE())){
				tv_next_year_exam.setText(sdf.format(new Date(Long.parseLong(carsbean.getCARLICENCE_DATE()))));
				tv_next_year_exam.setTag(new Date(Long.parseLong(carsbean.getCARLICENCE_DATE())));
			}else{
				tv_next_year_exam.setText("");
			}

			LoginUserBean userBean = getUserInfo();
			// The privacy row is shown, checked as PRIVACY says, only when the logged-in user owns
			// this car; with no stored login it stays hidden, and saving leads to login.
			// UpdateCar uses the same ownership test to decide whether PRIVACY is sent.
			if (userBean != null && userBean.getUSER_ID().equals(carsbean.getOWNER_ID())) {
				layout_privacy.setVisibility(View.VISIBLE);
				img_fortify_tb.setChecked("1".equals(carsbean.getPRIVACY()));
			} else {
				layout_privacy.setVisibility(View.GONE);
				img_fortify_tb.setChecked(false);
			}
			// Both password screens get the car's OBD number as obd_id.
			findViewById(R.id.tv_forget_password).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ForgetCntPasswordActivity.class);
					intent.putExtra("obd_id", carsbean.getOBD());
					ActivityUtil.startnewActivity(getActivity(), intent);
				}
			});
			findViewById(R.id.tv_modify_password).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ModifyCntPasswordActivity.class);
					intent.putExtra("obd_id", carsbean.getOBD());
					ActivityUtil.startnewActivity(getActivity(), intent);
				}
			});
			findViewById(R.id.id_add_car_layout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The renew screen gets the whole CarsBean and is started for a result with
					// request code 101.
					Intent intent = new Intent(getActivity(), RenewActivity.class);
					intent.putExtra("carsbean", carsbean);
					ActivityUtil.startnewActivityForResult(getActivity(), intent, 101);
				}
			});
		}
	}
	/**
	 * With no stored login, it shows the expired-login message, opens login and closes this
	 * screen. Otherwise it checks the model, plate, engine number and frame number in that order.
	 * The first failure shows a toast and nothing is sent.
	 */
	private void UpdateCar(){
		LoginUserBean userBean = this.getUserInfo();
		if (userBean == null) {
			this.showLoginKeyRunOutMsg();
			this.move2Login();
			ObdCarDetailActivity.this.finish();
			return;
		}
		String url = Constant.URL_UPDATECAR;

		// The check looks for the not-set placeholder text in the model label, not for an empty
		// value.
		if(carModelsTView.contains("未设置")){
			this.showToastMsg("请选择车型");
		}else if(TextUtils.isEmpty(carNumberEDTView)||TextUtils.isEmpty(carPlateEDTView)){
			this.showToastMsg("请输入车牌号码");
		}else if(TextUtils.isEmpty(edgineNumEDTView)){
			this.showToastMsg("请输入发动机号");
		}else if(TextUtils.isEmpty(frameNumEDTView)){
			this.showToastMsg("请输入车架号");
		}else{
			Map<String, Object> params = new HashMap<>();
			params.put("USER_ID", userBean.getUSER_ID());
			params.put("LICENSE_KEY", userBean.getLICENSE_KEY());
			params.put("CAR_INFO_ID", carsbean.getCAR_ID());
			String arr[] = ModelsTViewTag.split(";");
			// The plate is sent as the prefix followed by the number, so "AB" and "123" become
			// "AB123".
			params.put("CAR_NUMBER", carPlateEDTView+carNumberEDTView);
			params.put("CARBRAND_ID", arr[0]);
			params.put("CARSET_ID",arr[1]);
			params.put("CARMODEL_ID", arr[2]);
			params.put("CARBRAND_NAME", arr[3]);
			// Each optional field is sent only when its view shows text, and the value comes from
			// the view's tag rather than its label.
			if(!TextUtils.isEmpty(tv_fuel.getText())){
				params.put("OIL_TYPE", ""+tv_fuel.getTag());
			}
			params.put("CAR_VIN", frameNumEDTView);
			params.put("OBD_NUMBER", carsbean.getOBD());
			params.put("ENGINE_NUM", edgineNumEDTView);
			if(!TextUtils.isEmpty(tv_ins_company.getText())){
				params.put("INS_ID", tv_ins_company.getTag().toString());
			}
			if(!TextUtils.isEmpty(edt_ins_num.getText())){
				params.put("INS_NUM", edt_ins_num.getText().toString());
			}
			if(!TextUtils.isEmpty(tv_ins_deadline.getText())){
				// The Date tag is sent as epoch milliseconds (a Long), which is the same form
				// initCarsBeanData parsed it from.
				params.put("INSUR_DATE", ((Date)tv_ins_deadline.getTag()).getTime());
			}
			if(!TextUtils.isEmpty(tv_next_year_exam.getText())){
				params.put("CAR_LICENSE_DATE", ((Date)tv_next_year_exam.getTag()).getTime());
			}

			if(!TextUtils.isEmpty(tv_my_4s.getText())){
				params.put("COMP_ID", tv_my_4s.getTag().toString());
			}
			if (userBean.getUSER_ID().equals(carsbean.getOWNER_ID())) {
				params.put("PRIVACY",img_fortify_tb.isChecked()?1:0);
			}
			// The progress dialog is dismissed when a response arrives. onResponse reads
			// STATUS_CODE first.
			this.showProgressDialog();
			VolleyUtil.getJsonObjectByPost(url, params, new VolleyUtil.VolleyResponse<JSONObject>() {
				@Override
				public void onResponse(JSONObject t) {
					ObdCarDetailActivity.this.dissProgressDialog();
					MyLog.out(t.toString());
					try {
						// Code "1" shows a toast, returns RESULT_OK and closes this screen. Code
						// "16" means the login key has expired: it goes to login and closes this
						// screen. Any other code shows the server's CUSTMSG. A missing key throws,
						// and the exception is only printed.
						String STATUS_CODE = t.getString("STATUS_CODE");
						boolean is_success = false;
						if ("1".equals(STATUS_CODE)) {//成功
							is_success = true;
							showToastMsg("修改成功");
							setResult(RESULT_OK);
							ActivityUtil.finish(getActivity());
						} else if ("16".equals(STATUS_CODE)) {//token失效
							ObdCarDetailActivity.this.showLoginKeyRunOutMsg();
							ObdCarDetailActivity.this.move2Login();
							ObdCarDetailActivity.this.finish();
							return;
						}
						if (!is_success) {//提示错误信息
							String RESULT_MSG = t.getString("CUSTMSG");
							showToastMsg(RESULT_MSG);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFail(VolleyError error) {
					ObdCarDetailActivity.this.showNoNetwork();

				}
			}, url);
		}
	}
	/**
	 * 设置年审选择
	 */
	private void setYeareDateSelect() {
		Date currentDate = new Date(System.currentTimeMillis());
		// The picker opens on the current time. The chosen Date becomes both the shown text and
		// the tag that UpdateCar sends.
		TimeSelectDialog.showTimeDialog(this.getSupportFragmentManager(), currentDate, false, null, null, false, new SlideDateTimeListener() {
			@Override
			public void onDateTimeSet(Date date) {
				String da = sdf.format(date);
				tv_next_year_exam.setText(da);
				tv_next_year_exam.setTag(date);

			}
		});
	}

	/**
	 * 选择保险停止时间
	 */
	private void setInsDateSelect() {
		Date currentDate = new Date(System.currentTimeMillis());
		// Works like setYeareDateSelect, but writes to the insurance-deadline view.
		TimeSelectDialog.showTimeDialog(this.getSupportFragmentManager(), currentDate, false, null, null, false, new SlideDateTimeListener() {
			@Override
			public void onDateTimeSet(Date date) {
				String da = sdf.format(date);
				tv_ins_deadline.setText(da);
				tv_ins_deadline.setTag(date);

			}
		});
	}

	/**
	 * Position of the last insurer picked in listMap. It is stored here but only read inside the
	 * click handler.
	 */
	private int currentSelectCompany;
	/**
	 * Null until the first successful fetch. After that, getInsurCopyList reuses it for the life
	 * of this activity without another request.
	 */
	private List<Map<String, String>> listMap = null;

	/**
	 * 显示保险公司选择
	 */
	private void showInsCompanySelect() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ObdCarDetailActivity.this.getActivity());
		// Items are listed in listMap order, so the dialog's which index points straight back into
		// listMap. "INS" gives the label and "INS_ID" gives the tag.
		String[] items = new String[listMap.size()];
		for (int i = 0; i < listMap.size(); i++) {
			items[i] = listMap.get(i).get("INS");
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				currentSelectCompany = which;
				tv_ins_company.setText(listMap.get(currentSelectCompany).get("INS"));
				tv_ins_company.setTag(listMap.get(currentSelectCompany).get("INS_ID"));
			}
		});
		builder.show();
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// This one listener serves the four picker views and the title's right button, and it
			// switches on the view id.
			switch (v.getId()) {
			case R.id.tv_fuel://燃油
				showFuelSelect();
				break;
			case R.id.tv_ins_company://保险公司
				getInsurCopyList();
				break;
			case R.id.tv_ins_deadline://保险到期时间
				setInsDateSelect();
				break;
			case R.id.tv_next_year_exam://下次年检时间
				setYeareDateSelect();
				break;
			case R.id.tv_title_right:
				UpdateCar();
				break;
			}
		}
	};
	/**
	 * 燃油选择
	 */
	private void showFuelSelect(){
		// Items are the str_fuel array in order, and the tag is which+1. This keeps the same
		// 1-based numbering that initCarsBeanData uses.
		final String str_fuel[]=getResources().getStringArray(R.array.str_fuel);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(str_fuel, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				tv_fuel.setText(str_fuel[which]);
				tv_fuel.setTag((which+1)+"");
			}
		});
		builder.show();
	}

	/**
	 * If the list is cached, the dialog opens at once. If there is no stored login, it shows the
	 * expired-login message and opens login, but unlike UpdateCar it does not close this screen.
	 */
	private void getInsurCopyList() {
		if (listMap != null) {
			showInsCompanySelect();
		} else {
			LoginUserBean userBean = this.getUserInfo();
			if (userBean == null) {
				this.showLoginKeyRunOutMsg();
				this.move2Login();
			} else {
				this.showProgressDialog();
				String url = Constant.URL_GETINSURCOPYLIST;
				Map<String, Object> params = new HashMap<>();
				params.put("USER_ID", userBean.getUSER_ID());
				params.put("LICENSE_KEY", userBean.getLICENSE_KEY());
				VolleyUtil.getJsonObjectByPost(url, params, new VolleyUtil.VolleyResponse<JSONObject>() {
					@SuppressWarnings("unchecked")
					@Override
					public void onResponse(JSONObject t) {
						MyLog.out(t.toString());
						ObdCarDetailActivity.this.dissProgressDialog();
						try {
							String STATUS_CODE = t.getString("STATUS_CODE");
							boolean is_success = false;
							if ("1".equals(STATUS_CODE)) {
								is_success = true;
								// RESULT_DATA is a JSON string that Gson parses into a list of
								// string maps. The list is cached before the dialog is shown.
								String RESULT_DATA = t.getString("RESULT_DATA");

								Gson gson = new Gson();
								listMap = gson.fromJson(RESULT_DATA, new TypeToken<List<Map<String, String>>>() {
								}.getType());

								showInsCompanySelect();
							} else if ("16".equals(STATUS_CODE)) {
								ObdCarDetailActivity.this.showLoginKeyRunOutMsg();
								// Here the expired-login case calls move2Login(true) and does not
								// finish this screen itself.
								ObdCarDetailActivity.this.move2Login(true);
								return;
							}
							if (!is_success) {
								// Error text here comes from RESULT_MSG, while UpdateCar reads
								// CUSTMSG.
								String RESULT_MSG = t.getString("RESULT_MSG");
								showToastMsg(RESULT_MSG);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(VolleyError error) {
						ObdCarDetailActivity.this.showNoNetwork();
					}
				}, url);
			}
		}
	}
	


}
