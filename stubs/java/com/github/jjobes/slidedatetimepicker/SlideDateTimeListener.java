// Stand-in for jjobes SlideDateTimePicker's SlideDateTimeListener (not served by any registry here): receives the Date chosen in the picker.
package com.github.jjobes.slidedatetimepicker;

import java.util.Date;

public abstract class SlideDateTimeListener {

    public abstract void onDateTimeSet(Date date);
}
