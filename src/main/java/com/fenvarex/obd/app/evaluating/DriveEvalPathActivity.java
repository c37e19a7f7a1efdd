/*
 * Shows a screen with the activity_drive_eval_path layout and a left title menu with a fixed
 * caption, and does nothing else.
 */
package com.fenvarex.obd.app.evaluating;

import android.os.Bundle;

import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;

/**
 * 路径评价
 */
public class DriveEvalPathActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drive_eval_path);
		initTitleMenuLeft("综合评价", null);
		
	}
	
}
