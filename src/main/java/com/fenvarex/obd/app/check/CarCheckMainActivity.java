/*
 * Hosts a two-stage car check screen: a scanning fragment and a result fragment stacked in one
 * container, with only one shown at a time. On first creation it adds both fragments under their
 * class names as tags, and after recreation it finds them by those tags. When the scan fragment
 * finishes it calls switchFragment, which hides the scanner and asks the result fragment to check
 * error codes; the next call shows the scanner again and restarts the scan. The title bar button
 * captures and shares a screenshot, and the back key cancels pending requests before finishing.
 */
package com.fenvarex.obd.app.check;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.check.fragment.CarCheckFragment;
import com.fenvarex.obd.app.check.fragment.CarCheckResultFragment;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.BaseInterfaceCallBack;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.SystemUtil;
import com.fenvarex.obd.util.http.VolleyUtil;

public class CarCheckMainActivity extends BaseActivity {

	CarCheckFragment checkFragment;
	CarCheckResultFragment resultFragment;
	/**
	 * Set while a screenshot share is in progress so repeated taps show a toast instead of
	 * starting a second capture; the share callback clears it.
	 */
	private boolean isRunning = false;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_check_main);

		initTitleMenuLeft("车况检查", null, R.drawable.img_share,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!isRunning) {
							isRunning = true;
							SystemUtil.takePhotoAndShare(getActivity(),
									handler, new BaseInterfaceCallBack() {

										@Override
										public void onCallBack(Object obj) {
											isRunning = false;
										}
									});
						} else {
							showToastMsg("正在截取图片...");
						}

					}
				});

		FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		// After recreation the fragment manager has already restored both fragments, so they are
		// looked up by tag rather than added a second time.
		if (savedInstanceState != null) {
			checkFragment = (CarCheckFragment) getSupportFragmentManager()
					.findFragmentByTag(CarCheckFragment.class.getName());
			resultFragment = (CarCheckResultFragment) getSupportFragmentManager()
					.findFragmentByTag(
							CarCheckResultFragment.class.getName());
		} else {
			checkFragment = new CarCheckFragment();
			resultFragment = new CarCheckResultFragment();
			tx.add(R.id.layout_contaner, checkFragment,
					CarCheckFragment.class.getName());
			tx.add(R.id.layout_contaner, resultFragment,
					CarCheckResultFragment.class.getName());
		}
		// Both branches end with the scanner visible and the result fragment hidden.
		tx.hide(resultFragment);
		tx.show(checkFragment);
		tx.commit();

		// The scan starts 100 ms later, because commit runs asynchronously and startRun relies on
		// views and data the fragment sets up once it is attached.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				checkFragment.startRun();
			}
		}, 100);

	}

	public void switchFragment() {
		FragmentTransaction tx = getSupportFragmentManager()
				.beginTransaction();
		// Each call flips which fragment is visible and starts the matching work.
		if (checkFragment.isHidden()) {
			tx.hide(resultFragment).show(checkFragment);
			checkFragment.startRun();
			tx.commit();
		} else {
			tx.hide(checkFragment).show(resultFragment);
			tx.commit();
			resultFragment.checkCarErrorCode();
		}

		
	}

	/**
	 * Cancels requests tagged with this activity's class name, then finishes.
	 */
	private void finishAction() {
		VolleyUtil.cancle(CarCheckMainActivity.class.getName());
		ActivityUtil.finish(getActivity());
	}

	/**
	 * 按返回键退出.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back always exits through finishAction and consumes the event.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishAction();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}
}
