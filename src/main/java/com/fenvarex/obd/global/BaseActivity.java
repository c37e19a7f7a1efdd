/*
 * Abstract base for the app's activities. It shares a single progress-dialog instance per
 * activity, guarded by the pdShown flag, and offers toast, login-redirect and user-lookup helpers
 * backed by MyApplication. It also sets up the title bar. The initTitleMenuLeft overloads wire a
 * back text view, which finishes the activity by default, and either a right text or a right
 * image. The two-icon variant also wires a second image. Layouts using these helpers must contain
 * the referenced view ids. BaseFragment forwards its dialog calls here.
 */
package com.fenvarex.obd.global;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.ProgressFragmentDialog;
import com.fenvarex.obd.util.ActivityUtil;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * One dialog instance per activity; pdShown keeps it from being shown twice under the same
	 * "dialog" tag. It is set at show, before the dialog's transaction has run and it is visible;
	 * a dialog the user cancelled has no fragment manager once it is removed.
	 */
	private ProgressFragmentDialog pd = new ProgressFragmentDialog();
	private boolean pdShown;

	public void showLoginKeyRunOutMsg() {
		showToastMsg("帐号异常,请重新登录");
	}

	public void showToastMsg(String msg){
		MyApplication.showToast(msg);
	}


	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	public void showProgressDialog() {
		// When the flag is still set but the dialog has no fragment manager, the show goes ahead
		// and the flag is set again.
		if(!pdShown || pd.getFragmentManager() == null) {
			pdShown = true;
			pd.show(getSupportFragmentManager(), "dialog");
		}
	}

	public void showProgressAllDialog() {
		if(!pdShown || pd.getFragmentManager() == null) {
			pdShown = true;
			// The non-cancelable setting stays on the shared instance. A later showProgressDialog
			// call never resets it, so the dialog stays non-cancelable from then on.
			pd.setCancelable(false);
			pd.show(getSupportFragmentManager(), "dialog");
		}
	}

	/**
	 * Dismisses only if shown, so calling it with no dialog up is harmless.
	 */
	public void dissProgressDialog() {
		if (pdShown) {
			pdShown = false;
			pd.dismiss();
		}
	}


	protected BaseActivity getActivity() {
		return this;
	}

	public void move2Login() {
		move2Login(true);
	}

	/**
	 * setFlags replaces all flags on the intent, so CLEAR_TASK is the only flag set here before
	 * ActivityUtil starts the login screen.
	 */
	protected void move2Login(boolean is_clear_top) {
		Intent intent = new Intent(getActivity(), LoginMainActivity.class);
		if (is_clear_top) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		ActivityUtil.startnewActivity(getActivity(),intent);
	}

	public LoginUserBean getUserInfo(){
		return MyApplication.getInstance().getLoginUser();
	}

	/**
	 * Passing null for the right text hides the right text view as INVISIBLE, which keeps its
	 * space.
	 */
	protected void initTitleMenuLeft(String title, View.OnClickListener listener) {
		initTitleMenuLeft(title, listener, null, null);
	}

	/**
	 * findViewById returns null when the layout lacks tv_title_back, tv_title_right or
	 * img_title_right, and the calls on them would then throw NullPointerException.
	 */
	protected void initTitleMenuLeft(String title,View.OnClickListener listener,String titleRight,View.OnClickListener rightlistener){
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);
		tv_title_back.setText(title);
		if (listener != null) {
			tv_title_back.setOnClickListener(listener);
		}else{
			tv_title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// With no listener supplied, tapping the back text finishes this activity
					// through ActivityUtil.
					ActivityUtil.finish(getActivity());
				}
			});
		}

		TextView tv_title_right = (TextView)findViewById(R.id.tv_title_right);
		ImageView img_title_right = (ImageView) findViewById(R.id.img_title_right);
		img_title_right.setVisibility(View.GONE);
		// TextUtils.isEmpty treats both null and "" as empty. Either one hides the right text
		// while it keeps its layout space.
		if(!TextUtils.isEmpty(titleRight)) {
			tv_title_right.setVisibility(View.VISIBLE);
			tv_title_right.setText(titleRight);
			tv_title_right.setOnClickListener(rightlistener);
		}else{
			tv_title_right.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The icon resource id is applied only when rightlistener is non-null; otherwise the image is
	 * hidden and id is ignored.
	 */
	protected void initTitleMenuLeft(String title,View.OnClickListener listener,int id,View.OnClickListener rightlistener){
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);
		tv_title_back.setText(title);
		if (listener != null) {
			tv_title_back.setOnClickListener(listener);
		}else{
			tv_title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.finish(getActivity());
				}
			});
		}

		TextView tv_title_right = (TextView)findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		ImageView img_title_right = (ImageView) findViewById(R.id.img_title_right);
		if(rightlistener != null) {
			img_title_right.setImageResource(id);
			img_title_right.setVisibility(View.VISIBLE);
			img_title_right.setOnClickListener(rightlistener);
		}else{
			img_title_right.setVisibility(View.GONE);
		}
	}

	/**
	 * Same as the icon overload, plus a second image, img_title_right1. Each icon is shown only if
	 * its own listener is non-null.
	 */
	protected void initTitleMenuLeftForTwoRightIcon(String title,View.OnClickListener listener,int id,View.OnClickListener rightlistener,int idtwo,View.OnClickListener rightlistenertwo){
		TextView tv_title_back = (TextView)findViewById(R.id.tv_title_back);
		tv_title_back.setText(title);
		if (listener != null) {
			tv_title_back.setOnClickListener(listener);
		}else{
			tv_title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ActivityUtil.finish(getActivity());
				}
			});
		}

		TextView tv_title_right = (TextView)findViewById(R.id.tv_title_right);
		tv_title_right.setVisibility(View.GONE);
		ImageView img_title_right = (ImageView) findViewById(R.id.img_title_right);
		if(rightlistener != null) {
			img_title_right.setImageResource(id);
			img_title_right.setVisibility(View.VISIBLE);
			img_title_right.setOnClickListener(rightlistener);
		}else{
			img_title_right.setVisibility(View.GONE);
		}
		ImageView img_title_right1 = (ImageView) findViewById(R.id.img_title_right1);
		if(rightlistenertwo != null) {
			img_title_right1.setImageResource(idtwo);
			img_title_right1.setVisibility(View.VISIBLE);
			img_title_right1.setOnClickListener(rightlistenertwo);
		}else{
			img_title_right1.setVisibility(View.GONE);
		}

	}


	public void showNoNetwork(){
		// Dismisses any loading dialog first, so a failed request does not leave it on screen.
		dissProgressDialog();
		showToastMsg(getString(R.string.network_exception));
	}

}
