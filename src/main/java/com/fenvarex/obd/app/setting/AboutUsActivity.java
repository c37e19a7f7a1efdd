/*
 * Builds the about screen: a back title, contact rows for version, public account, phone and
 * website, and two agreement entries. A single shared click listener dispatches on the view id.
 * Tapping the account row copies its name to the clipboard. Tapping the phone row opens a
 * confirmation dialog whose confirm opens a dial intent. Tapping the website row opens the site in
 * a browser.
 */
package com.fenvarex.obd.app.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.SystemUtil;

public class AboutUsActivity extends BaseActivity {

	/**
	 * Created once in onCreate and reused for every phone-row tap.
	 */
	NoticetDialogFragment dialogFragment=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);

		initLeftTitle();
		initcontent();
		dialogFragment=new NoticetDialogFragment();
		dialogFragment.setContent("主银，需要通仔小二为您服务吗？");
		dialogFragment.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
			@Override
			public void onConfirm() {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in, without
				// placing the call.
				Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse("tel:0000-12345678"));
				ActivityUtil.startnewActivity(getActivity(),intent);
			}

			@Override
			public void onCancle() {

			}
		});
	}

	private void initcontent() {

		TextView tv_version_name=(TextView) findViewById(R.id.tv_version_name);
		TextView tv_weixin=(TextView) findViewById(R.id.tv_weixin);
		TextView tv_tel=(TextView) findViewById(R.id.tv_tel);
		TextView tv_website=(TextView) findViewById(R.id.tv_website);
		
		tv_version_name.setOnClickListener(listener);
		tv_weixin.setOnClickListener(listener);
		tv_tel.setOnClickListener(listener);
		tv_website.setOnClickListener(listener);

		// The version name comes from getAppInfo.
		tv_version_name.setText("版本号:"+this.getAppInfo());
		tv_weixin.setText(Html.fromHtml("微信公众号：<font color='#b21b19'>example_account</font>"));
		tv_tel.setText(Html.fromHtml("公司电话：<font color='#656565'>0000-12345678</font>"));
		tv_website.setText(Html.fromHtml("公司网址：<font color='#656565'>http://www.company.example</font>"));

		findViewById(R.id.tv_agreement).setOnClickListener(listener);
		findViewById(R.id.tv_protect_agreement).setOnClickListener(listener);
		
	}


	/**
	 * 初始化左侧题目
	 */
	private void initLeftTitle() {
		TextView tv_title_back = (TextView) findViewById(R.id.tv_title_back);
		tv_title_back.setText("关于我们");
		tv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityUtil.finish(getActivity());
			}
		});
	}
	
	/**
	 * Shared by every clickable row. Only the website case builds an intent; it is launched after
	 * the switch, and any exception from starting it is swallowed.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.tv_weixin:
				SystemUtil.copyText(getActivity(), "example_account");
				showToastMsg("微信公众号已经复制到粘贴板");
				break;
			case R.id.tv_tel:
				dialogFragment.show(getSupportFragmentManager(),"telDialog");
				break;
				
			case R.id.tv_website:
				intent = new Intent();
				intent.setAction(android.content.Intent.ACTION_VIEW);  
			    Uri content_url = Uri.parse("http://www.company.example");    
			    intent.setData(content_url);
				break;
				
			default:
				break;
			}
			// Null for every case but the website one, so the other rows start no activity here.
			if (intent != null) {
				try {
					ActivityUtil.startnewActivity(getActivity(), intent);
				} catch (Exception e) {
				}
			}

		}
	};
	
	

	/**
	 * Looks up this package's installed info and returns its versionName; if the lookup throws,
	 * the exception is swallowed and null is returned.
	 */
	private String getAppInfo() {
		try {  
            String pkName = this.getPackageName();
            String versionName = this.getPackageManager().getPackageInfo(  
                    pkName, 0).versionName;  
            int versionCode = this.getPackageManager()  
                    .getPackageInfo(pkName, 0).versionCode;  
            return versionName;
        } catch (Exception e) {  
        }
		return null;
	}
}
