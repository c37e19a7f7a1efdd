// Stand-in for jjobes SlideDateTimePicker, modified build with setmShowHourAndMin (not served by any registry here): an AlertDialog with a DatePicker (and a TimePicker when hour and minute are shown) whose OK hands the chosen Date to the listener.
package com.github.jjobes.slidedatetimepicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class SlideDateTimePicker {

    private FragmentManager fragmentManager;
    private SlideDateTimeListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;
    private boolean is24HourTime;
    private int indicatorColor;
    private boolean showHourAndMin = true;

    private SlideDateTimePicker(FragmentManager fm) {
        fragmentManager = fm;
    }

    /** false shows the date only; the chosen Date then keeps the initial date's time of day. */
    public void setmShowHourAndMin(boolean showHourAndMin) {
        this.showHourAndMin = showHourAndMin;
    }

    public void show() {
        PickerFragment fragment = new PickerFragment();
        fragment.picker = this;
        // Kept across a configuration change, since the settings live in this object only.
        fragment.setRetainInstance(true);
        fragment.show(fragmentManager, "SlideDateTimePicker");
    }

    public static class Builder {

        private SlideDateTimePicker picker;

        public Builder(FragmentManager fm) {
            picker = new SlideDateTimePicker(fm);
        }

        public Builder setListener(SlideDateTimeListener listener) {
            picker.listener = listener;
            return this;
        }

        public Builder setInitialDate(Date initialDate) {
            picker.initialDate = initialDate;
            return this;
        }

        public Builder setMinDate(Date minDate) {
            picker.minDate = minDate;
            return this;
        }

        public Builder setMaxDate(Date maxDate) {
            picker.maxDate = maxDate;
            return this;
        }

        public Builder setIs24HourTime(boolean is24HourTime) {
            picker.is24HourTime = is24HourTime;
            return this;
        }

        /**
         * The colour is kept, but nothing here uses it, unlike the library, which paints its tab
         * indicator with it.
         */
        public Builder setIndicatorColor(int color) {
            picker.indicatorColor = color;
            return this;
        }

        public SlideDateTimePicker build() {
            return picker;
        }
    }

    /** The dialog, built in code from the picker's settings. */
    public static class PickerFragment extends DialogFragment {

        SlideDateTimePicker picker;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            if (picker.initialDate != null) {
                calendar.setTime(picker.initialDate);
            }
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            final DatePicker datePicker = new DatePicker(getActivity());
            if (picker.minDate != null) {
                datePicker.setMinDate(picker.minDate.getTime());
            }
            if (picker.maxDate != null) {
                datePicker.setMaxDate(picker.maxDate.getTime());
            }
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            layout.addView(datePicker);
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setIs24HourView(picker.is24HourTime);
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            if (picker.showHourAndMin) {
                layout.addView(timePicker);
            }
            // Cancel only closes the dialog and tells the listener nothing, unlike the library,
            // which also calls the listener's onDateTimeCancel.
            return new AlertDialog.Builder(getActivity())
                    .setView(layout)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                            if (picker.showHourAndMin) {
                                calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                                calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                            }
                            picker.listener.onDateTimeSet(calendar.getTime());
                        }
                    })
                    .create();
        }
    }
}
