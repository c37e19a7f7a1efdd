/*
 * Builds and shows a slide date-time picker in one call, using the given fragment manager, start
 * date, 24-hour flag, date bounds and listener.
 */
package com.fenvarex.obd.ui.dialog;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;

import java.util.Date;

public class TimeSelectDialog {
	public static void showTimeDialog(FragmentManager fm,Date currentDate,boolean is_24_hour_time,Date maxDate,Date minDate,boolean mShowHourAndMin, SlideDateTimeListener listener){
		SlideDateTimePicker sdtf = new SlideDateTimePicker.Builder(fm).setListener(listener).setInitialDate(currentDate)                
		.setIs24HourTime(is_24_hour_time)                
		.setIndicatorColor(Color.WHITE)                
		.setMaxDate(maxDate)
		.setMinDate(minDate)
		.build();
		// Set on the built picker rather than through the builder, and before show is called.
		sdtf.setmShowHourAndMin(mShowHourAndMin);		
		sdtf.show();
	}
}
