/*
 * Formats epoch milliseconds as date strings, parses date strings back to milliseconds, and steps
 * dates by day, week, month and year. Methods taking year, 1-based month and day as ints build
 * yyyy-MM-dd text by hand, and several replace an out-of-range field with today's. Month lengths
 * for these come from getLastDayOfMonth, isLastDayOfMonth and isleapYear. Date-based methods
 * delegate to java.util.Calendar in the default time zone and keep the time of day. Formatters are
 * made per call, while the two parse methods share static ones; addMonth and substractMonth step
 * month and year text held in two TextViews.
 */
package com.fenvarex.obd.util;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	/**
	 * Shared by dateStringToLong; built with the default locale and parsing in the default time
	 * zone, so the same string maps to different milliseconds in different zones.
	 */
	private static SimpleDateFormat df_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
	// 一天毫秒数
	public final static long ONE_DAY = 24 * 60 * 60 * 1000L;
	// 一月（按30天计）毫秒数
	public final static long ONE_MONTH = 30L * 24 * 60 * 60 * 1000L;

	/**
	 * yyyy-MM-dd
	 *
	 * @return
	 */
	public static String toDateYYMMDD(long time) {
		// A new formatter per call shares no state; the shown day follows the default time zone,
		// so a timestamp near midnight can print as different days on devices in different zones.
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * yyyy-MM-dd_HH:mm:ss
	 *
	 * @param time
	 * @return
	 */
	public static String toDateYYMMDDHHMMSS(long time) {
		// Same as toDateYYMMDD but with 24-hour time to the second; HH gives 00 to 23.
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * yyyy-MM-dd HH:mm
	 *
	 * @return
	 */
	public static String toDateYYMMDDHHMM(long time) {
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * Chinese-labelled form of toDateYYMMDDHHMM, with year, month, day, hour and minute each
	 * followed by its character.
	 */
	public static String toDateYYMMDDHHMMChina(long time) {
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH时mm分",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * Same as toDateYYMMDDHHMMChina except that hours and minutes are joined by a colon.
	 */
	public static String toDateYYMMDDHHMM_(long time) {
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * Date part only with Chinese markers; the time of day is dropped.
	 */
	public static String toDateYYMMDDChina(long time) {
		Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日",
				Locale.CHINA);
		return dateFormat.format(date);
	}

	/**
	 * 获得年份
	 *
	 * @return yyyy
	 */
	public static String getCurrentYear() {

		return Calendar.getInstance().get(Calendar.YEAR) + "";
	}

	/**
	 * 获得月份 MM 1月返回 01
	 *
	 * @return
	 */
	public static String getCurrentMonth() {
		// Calendar.MONTH counts from 0 for January, hence the +1 before padding to two digits, so
		// January gives 01.
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		return month < 10 ? "0" + month : month + "";

	}

	/**
	 * 获得日
	 * @return
	 */
	public static String  getCurrentDay() {

		// DAY_OF_MONTH is already 1-based; padding gives two digits, e.g. 5 becomes 05.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

		return day < 10 ? "0" + day : day + "";
	}

	/**
	 * 获得当前时间 yyyy-MM-dd
	 * @return
	 */
	public static String getCurrentDateFormYYYYMMDD() {
		// Reads the calendar once per component; month and day come back padded, the year as plain
		// digits.
		return getCurrentYear() + "-" + getCurrentMonth() + "-"
				+ getCurrentDay();
	}

	/**
	 * 获得昨天时间 yyyy-MM-dd
	 */
	public static String getYesterdayDateFormYYYYMMDD() {

		// Hands today's local date, with a 1-based month, to the three-argument overload.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return getYesterdayDateFormYYYYMMDD(year, month, day);
	}

	/**
	 * 获得时间 yyyy-MM-dd 前一天
	 */
	public static String getYesterdayDateFormYYYYMMDD(int year, int month,
			int day) {

		// Each out-of-range field is swapped on its own for the matching part of today, so a bad
		// year with a valid month and day keeps that month and day.
		if ((year < 0) || (year > 9999)) {
			year = Integer.parseInt(getCurrentYear());
		}
		if ((month < 0) || (month > 12)) {
			month = Integer.parseInt(getCurrentMonth());
		}
		if ((day < 0) || (day > 31)) {
			day = Integer.parseInt(getCurrentDay());
		}

		// Only day 1 crosses into the previous month: day 1 of month 3 in a leap year becomes
		// month 2, day 29, and day 1 of month 1 becomes day 31 of month 12 of the year before.
		if (day == 1) {
			if (month == 1) {
				month = 12;
				year -= 1;

			} else {
				month -= 1;
			}
			// Runs after month and year move back, so the length is taken from the month being
			// entered.
			day = getLastDayOfMonth(year, month);
		} else {
			day -= 1;
		}
		String yearString = year + "";
		String monthString = "";
		String dayString = "";
		// Month and day are padded by hand to fit yyyy-MM-dd; the year is not padded, so years
		// below 1000 print fewer than four digits.
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = month + "";
		}
		if (day < 10) {
			dayString = "0" + day;
		} else {
			dayString = day + "";
		}

		return yearString + "-" + monthString + "-" + dayString;
	}

	/**
	 * 获得时间 yyyy-MM-dd 后一天
	 */
	public static String getNextDayDateFormYYYYMMDD(int year, int month, int d) {

		// Out-of-range fields are replaced one by one with today's, as in
		// getYesterdayDateFormYYYYMMDD.
		if ((year < 0) || (year > 9999)) {
			year = Integer.parseInt(getCurrentYear());
		}
		if ((month < 0) || (month > 12)) {
			month = Integer.parseInt(getCurrentMonth());
		}
		if ((d < 0) || (d > 31)) {
			d = Integer.parseInt(getCurrentDay());
		}
		// Rolls over only when d ends its month: day 28 of month 2 becomes day 1 of month 3 in a
		// common year but day 29 in a leap year, and day 31 of month 12 becomes day 1 of month 1
		// of the next year.
		if (isLastDayOfMonth(d, month, year) == true) {
			d = 1;
			if (month == 12) {
				month = 1;
				year += 1;
			} else {
				month += 1;
			}
		} else {
			d += 1;
		}
		String yearString = year + "";
		String monthString = "";
		String dayString = "";
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = month + "";
		}
		if (d < 10) {
			dayString = "0" + d;
		} else {
			dayString = d + "";
		}

		return yearString + "-" + monthString + "-" + dayString;
	}

	/**
	 * 获得下一天时间 yyyy-MM-dd
	 *
	 * @return
	 */
	public static String getNextDayDateFormYYYYMMDD() {

		// Passes today's local date, with a 1-based month, to the three-argument overload.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		return getNextDayDateFormYYYYMMDD(year, month, day);
	}

	/**
	 * Chooses the day part in getPreviousMonthFormYYYYMMDD and getNextMonthFormYYYYMMDD: FIRST_DAY
	 * gives 01, and any other value, not only LAST_DAY, gives the month's last day.
	 */
	public static final int GET_PREVIOUS_DAY_TYPE_FIRST_DAY = 0;
	public static final int GET_PREVIOUS_DAY_TYPE_LAST_DAY = 1;

	/**
	 * 获得前一个月 yyyy-MM-dd
	 */
	public static String getPreviousMonthFormYYYYMMDD(int year, int month,
													  int perDayType) {

		if ((year < 0) || (year > 9999)) {
			year = Integer.parseInt(getCurrentYear());
		}
		if ((month < 0) || (month > 12)) {
			month = Integer.parseInt(getCurrentMonth());
		}

		// Steps back one month, wrapping month 1 to month 12 of the previous year.
		if (month == 1) {
			month = 12;
			year -= 1;
		} else {
			month -= 1;
		}

		String yearString = year + "";
		String monthString = "";
		String dayString = "";
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = month + "";
		}
		if (perDayType == GET_PREVIOUS_DAY_TYPE_FIRST_DAY) {
			dayString = "01";
		} else {
			// Taken after the year change, so the length follows that year: month 3 of a leap year
			// leads to -02-29; lengths are at least 28, so no padding is needed.
			dayString = getLastDayOfMonth(year, month) + "";
		}

		return yearString + "-" + monthString + "-" + dayString;
	}

	/**
	 * 获得下一个月 yyyy-MM-dd
	 *
	 * @return
	 */
	public static String getNextMonthFormYYYYMMDD(int year, int month,
												  int perDayType) {

		if ((year < 0) || (year > 9999)) {
			year = Integer.parseInt(getCurrentYear());
		}
		if ((month < 0) || (month > 12)) {
			month = Integer.parseInt(getCurrentMonth());
		}

		// Month 12 wraps to month 1 of the following year; with the last-day type, month 1 gives
		// -02-28 or -02-29 depending on the leap year.
		if (month == 12) {
			month = 1;
			year += 1;
		} else {
			month += 1;
		}

		String yearString = year + "";
		String monthString = "";
		String dayString = "";
		if (month < 10) {
			monthString = "0" + month;
		} else {
			monthString = month + "";
		}
		if (perDayType == GET_PREVIOUS_DAY_TYPE_FIRST_DAY) {
			dayString = "01";
		} else {
			dayString = getLastDayOfMonth(year, month) + "";
		}

		return yearString + "-" + monthString + "-" + dayString;
	}

	/**
	 * 获取当前星期第一天和最后一天yyyy-MM-dd
	 *
	 * @param year
	 * @param month
	 * @param w
	 * @param d
	 * @param weekType
	 * @return
	 */
	public static final int GET_PREVIOUS_WEEK = 0;
	/**
	 * Any weekType other than GET_PREVIOUS_WEEK takes the forward branch.
	 */
	public static final int GET_NEXT_WEEK = 1;

	/**
	 * Returns one yyyy-MM-dd: with GET_PREVIOUS_WEEK it steps back w - 1 days from day d,
	 * otherwise forward 7 - w days, carrying into the adjacent month when the step leaves the
	 * given month; inputs are not range-checked.
	 */
	public static String getWeekFormYYYYMMDD(int year, int month, int w, int d,
											 int weekType) {

		int nextMonthYear = year;
		int upMonthYear = year;

		int nextMonth = month;
		int upMonth = month;

		int number = w - 1;
		int nextLong = 7 - w;

		// Starts as the length of the given month, used as the bound in the forward branch and
		// then reused to hold the forward result.
		int next7Day = getLastDayOfMonth(year, month);
		int up7Day = next7Day;

		if (weekType == GET_PREVIOUS_WEEK) {
			// A difference of exactly 0 also goes back, giving the previous month's last day.
			// Example: month 3, d = 3, w = 5 gives number 4 and 3 - 4 = -1, so month 2 in a common
			// year yields 28 - 1 = 27.
			if ((d - number) > 0) {
				up7Day = d - number;
			} else {
				if (month == 1) {
					upMonthYear -= 1;
					upMonth = 12;
				} else {
					upMonth -= 1;
				}
				up7Day = getLastDayOfMonth(upMonthYear, upMonth);
				up7Day = up7Day - Math.abs(d - number);
			}

			String yearString = "" + upMonthYear;
			String monthString = "";
			String dayString = "";
			if (upMonth < 10) {
				monthString = "0" + upMonth;
			} else {
				monthString = "" + upMonth;
			}
			if (up7Day < 10) {
				dayString = "0" + up7Day;
			} else {
				dayString = up7Day + "";
			}
			return yearString + "-" + monthString + "-" + dayString;
		} else {
			// Example: month 4 (30 days), d = 28, w = 2 gives nextLong 5; 33 exceeds 30, so the
			// result is day 33 - 30 = 3 of month 5.
			if ((d + nextLong) <= next7Day) {
				next7Day = d + nextLong;
			} else {
				if (month == 12) {
					nextMonthYear += 1;
					nextMonth = 1;
				} else {
					nextMonth += 1;
				}
				next7Day = d + nextLong - next7Day;
			}
			String yearString = "" + nextMonthYear;
			String monthString = "";
			String dayString = "";
			if (nextMonth < 10) {
				monthString = "0" + nextMonth;
			} else {
				monthString = "" + nextMonth;
			}
			if (next7Day < 10) {
				dayString = "0" + next7Day;
			} else {
				dayString = next7Day + "";
			}
			return yearString + "-" + monthString + "-" + dayString;
		}
	}

	public static String getNextMonthFormYYYYMMDD() {

		return "";
	}

	/**
	 * 给定的日是否为该月最后一天
	 *
	 * @param d
	 * @param month
	 * @return
	 */
	private static boolean isLastDayOfMonth(int d, int month, int year) {
		// A month outside 1 to 12 reaches default and gives false; for month 2 the last day
		// depends on isleapYear.
		boolean isLast = false;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				if (d == 31) {
					isLast = true;
				}
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				if (d == 30) {
					isLast = true;
				}
				break;
			case 2:
				if (isleapYear(year) == true) {
					if (d == 29) {
						isLast = true;
					}
				} else {
					if (d == 28) {
						isLast = true;
					}
				}
				break;
			default:
				break;
		}
		return isLast;

	}

	/**
	 * 取得月天数格式化
	 *
	 * @param year
	 * @param month
	 * @return
	 */
	public static int getLastDayOfMonth(int year, int month) {
		// Returns 0 for a month outside 1 to 12, since no case assigns day.
		int day = 0;
		switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				day = 31;
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				day = 30;
				break;
			case 2:
				day = isleapYear(year) == true ? 29 : 28;
				break;
		}
		return day;
	}

	/**
	 * 计算下一月
	 *
	 * @param month
	 * @param year
	 */
	public static void addMonth(TextView month, TextView year) {
		// Both views must hold plain integer text, or Integer.parseInt throws
		// NumberFormatException before either view changes.
		int tipTimeValue_month = Integer.parseInt(month.getText().toString());
		int tipTimeValue_year = Integer.parseInt(year.getText().toString());

		// cMonth and curYear hold the current month and year; in the current year the month
		// cannot go past today's month, and the call returns without changing either view.
		int cMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
		int curYear = Calendar.getInstance().get(Calendar.YEAR);

		if (Integer.parseInt(year.getText().toString()) == curYear) {

			if (tipTimeValue_month + 1 <= cMonth) {
				tipTimeValue_month += 1;
			} else {
				return;
			}
		} else {
			// Outside the current year there is no cap; past month 12 the month becomes 1 and the
			// year goes up by one.
			tipTimeValue_month += 1;
		}

		if (tipTimeValue_month > 12) {
			tipTimeValue_month = 1;
			tipTimeValue_year++;
		}
		// Written back padded, e.g. 3 as 03, the same form getCurrentMonth gives.
		month.setText(tipTimeValue_month < 10 ? "0" + tipTimeValue_month : ""
				+ tipTimeValue_month);
		year.setText("" + tipTimeValue_year);
	}

	/**
	 * 计算前一月
	 *
	 * @param month
	 * @param year
	 */
	public static void substractMonth(TextView month, TextView year) {
		// No lower limit: month 1 becomes 12 of the year before, and the month view is padded to
		// two digits.
		int tipTimeValue_month = Integer.parseInt(month.getText().toString());
		int tipTimeValue_year = Integer.parseInt(year.getText().toString());

		if (tipTimeValue_month - 1 > 0) {
			tipTimeValue_month -= 1;
		} else {
			tipTimeValue_month = 12;
			tipTimeValue_year--;
		}
		month.setText(tipTimeValue_month < 10 ? "0" + tipTimeValue_month : ""
				+ tipTimeValue_month);
		year.setText("" + tipTimeValue_year);
	}

	/**
	 * 润年？ 返回 true 平年 返回 false
	 *
	 * @param year
	 * @return
	 */
	public static boolean isleapYear(int year) {
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400, so 1900 is not a
		// leap year and 2000 is.
		if ((((year % 4) == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			return true;
		}
		return false;
	}

	/**
	 * 数字01变字符串
	 *  01
	 *
	 * @param value
	 * @return
	 */
	public static String toDateFieldString(int value) {
		// Pads values below 10 with a leading zero, e.g. 7 gives 07 and 12 stays 12.
		return value < 10 ? "0" + value : value + "";
	}

	/**
	 * Shared by dateTimeStringToLong; uses the default locale and time zone.
	 */
	private static SimpleDateFormat df_yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Returns 0 when parsing throws, after printing the stack trace; DateFormat.parse may ignore
	 * text after a valid yyyy-MM-dd HH:mm prefix.
	 */
	public static long dateTimeStringToLong(String time) {
		long lDate = 0;
		try {
			lDate = df_yyyy_MM_dd_HH_mm.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lDate;
	}

	/**
	 * As dateTimeStringToLong but reading only yyyy-MM-dd, so the result is local midnight of that
	 * day.
	 */
	public static long dateStringToLong(String time) {
		long lDate = 0;
		try {
			lDate = df_yyyy_MM_dd.parse(time).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return lDate;
	}

	/**
	 * Counts whole 30-day blocks, not calendar months: 61 days gives 2, 29 days gives 0, and an
	 * end before the start gives 0.
	 */
	public static int getMonth(long starDate, long endDate) {

		if (endDate < starDate) {
			return 0;
		}
		return (int) ((endDate - starDate) / (ONE_MONTH));
	}

	public static boolean booleanDaysBetween(long startDate, long endDate) {

		// True only when endDate is at least one full day after startDate; a 23-hour gap gives 0
		// days and false.
		long between_days = (endDate - startDate) / (ONE_DAY);
		if (between_days > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 获得指定日和n天后的日
	 *
	 * @param d
	 * @return
	 */
	public static Date getAfterDate(Date d, int n) {
		// Calendar.add on DATE carries into months and years, and n may be negative; the time of
		// day is kept.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.DATE, n);
		return calendar.getTime();
	}

	/**
	 * 获得指定日的前一个月
	 *
	 * @param d
	 * @return
	 */
	public static Date getBeforeMonth(Date d) {
		// Calendar clamps the day when the target month is shorter, so day 31 of month 3 becomes
		// the last day of month 2.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.MONTH, -1);
		return calendar.getTime();
	}

	/**
	 * 获得指定日的后一个月
	 *
	 * @param
	 * @return
	 */
	public static Date getAfterMonth(Date d) {
		// Clamps like getBeforeMonth: day 31 of month 1 becomes the last day of month 2.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.MONTH, +1);
		return calendar.getTime();

	}

	/**
	 * 获得指定日的当周的周一
	 *
	 * @param d
	 * @return
	 */
	public static Date getMonday(Date d) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		// The result keeps the time of day of d; the week starts on Monday whatever the locale, so
		// a Sunday goes back to its own week's Monday.
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return calendar.getTime();
	}

	/**
	 * 获得指定日n后一星期
	 *
	 * @param
	 * @return
	 */
	public static Date getNext7Day(Date d, int n) {
		// Adds n days, as getAfterDate does; n is not multiplied by seven.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.DAY_OF_MONTH, n);
		return calendar.getTime();

	}

	/**
	 * 获得指定日的下n个月
	 *
	 * @param
	 * @return
	 */
	public static Date getNextMonth(Date d, int n) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.MONTH, n);
		return calendar.getTime();
	}

	/**
	 * 获得指定日的第一天或月末
	 *
	 * @param
	 * @return
	 */
	public static Date getFirstDayOfMonth(Date d, boolean is_next_month) {
		// Always moves to day 1 first; with is_next_month it then goes to day 1 of the next month
		// and back one day, landing on the last day of d's month, e.g. 28 or 29 for month 2. The
		// time of day is kept.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		if (is_next_month) {
			calendar.add(Calendar.MONTH, 1);
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}

		return calendar.getTime();
	}

	/**
	 * 获取当前日期以及星期几 yyyy-MM-dd 星期几
	 *
	 * @return
	 */
	public static String getCurrentDayWithWeek() {
		// Month and day are not padded here, unlike getCurrentDateFormYYYYMMDD, so month 3 day 5
		// prints as -3-5.
		StringBuilder sb = new StringBuilder();
		String days[] = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes days,
		// which begins with Sunday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		sb.append(y).append("-");
		sb.append(m).append("-");
		sb.append(d).append("");
		sb.append(" ").append(days[w]);
		return sb.toString();
	}

	/**
	 * 时间相减 ***小时***分***秒
	 *
	 * @param bigDate
	 * @param smallDate
	 * @return
	 */
	public static String subtractionDate(long bigDate, long smallDate) {
		// Works in whole seconds after truncating the millisecond gap, and hours are not wrapped
		// at 24: 3,725,000 ms gives 3725 s, hour 1, min 2, second 5, i.e. 1小时2分5秒.
		StringBuilder sb = new StringBuilder();
		long date = (bigDate - smallDate) / 1000;

		int hour = (int) (date / 60 / 60);
		sb.append(hour).append("小时");

		int min = (int) ((date - (hour * 60 * 60)) / 60);
		sb.append(min).append("分");

		int second = (int) (date - (hour * 60 * 60) - (min * 60));
		sb.append(second).append("秒");

		return sb.toString();

	}

	/**
	 * 获得指定日的后一年
	 *
	 * @param
	 * @return
	 */
	public static Date getNextYear(Date d, int n) {
		// Calendar clamps the day, so adding a year to day 29 of month 2 lands on day 28 in a
		// common year.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(d);
		calendar.add(Calendar.YEAR, n);
		return calendar.getTime();
	}

	/**
	 * 
	 * 计算两个日期相差的天数
	 * 
	 * @param now
	 * @param old
	 * @return
	 */
	public static long subDate(long now, long old) {
		// The Calendar round-trip leaves both millisecond values unchanged; the gap is divided by
		// ONE_DAY, so 36 hours gives 1, ignoring calendar midnights, and a negative gap is
		// truncated toward zero.
		Calendar nowCal = Calendar.getInstance();
		Calendar oldCal = Calendar.getInstance();

		nowCal.setTime(new Date(now));
		oldCal.setTime(new Date(old));

		long timeNow = nowCal.getTimeInMillis();
		long timeOld = oldCal.getTimeInMillis();

		return (timeNow - timeOld) / ONE_DAY;

	}

}
