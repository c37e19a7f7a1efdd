/*
 * Turns numeric strings into display text: trimming whole-number decimals, adding or subtracting
 * to two decimals, converting metres to kilometres, and rounding to one or two places through
 * BigDecimal half-up.
 */
package com.fenvarex.obd.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtil {

	/**
	 * 验证 String 数值是否为整数
	 */
	public static String verifyNum(String num) {
		// Goes through float, so 3.0 becomes 3 while 3.50 comes back as given; text that does not
		// parse throws NumberFormatException.
		float f = Float.parseFloat(num);
		if (f - (int) f == 0) {
			return String.valueOf((int) f);
		} else {
			return num;
		}
	}

	public static String addition(String str1, String str2) {
		String str_tmp = "";
		DecimalFormat df = new DecimalFormat("#.00");
		BigDecimal bd1 = new BigDecimal(str1);
		BigDecimal bd2 = new BigDecimal(str2);
		// The exact BigDecimal sum is narrowed to float before formatting; pattern #.00 omits a
		// zero integer part, so 0.5 formats as .50 and is then prefixed to 0.50.
		float sum = bd1.add(bd2).floatValue();
		str_tmp = df.format(sum);
		if (str_tmp.startsWith(".")) {
			str_tmp = "0" + str_tmp;
		}
		return str_tmp;
	}

	public static String subtraction(String str1, String str2) {
		String str_tmp = "";
		DecimalFormat df = new DecimalFormat("#.00");
		BigDecimal bd1 = new BigDecimal(str1);
		float sum = bd1.subtract(new BigDecimal(str2)).floatValue();
		str_tmp = df.format(sum);
		if (str_tmp.startsWith(".")) {
			str_tmp = "0" + str_tmp;
		}
		// A negative result above -1 formats as -.25, which is rewritten to -0.25.
		if (str_tmp.startsWith("-.")) {
			str_tmp = str_tmp.replace("-.", "-0.");
		}

		return str_tmp;
	}

	public static String keep2Decimal(String str) {
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(Float.parseFloat(str));
	}

	public static String switchDis(String dis, String unitKm, String unitM) {
		String str = "";
		float f = Float.parseFloat(dis);
		DecimalFormat df = new DecimalFormat("#.0");
		// 1000 or more is shown in kilometres to one decimal, e.g. 1500 gives 1.5 plus unitKm;
		// smaller values keep the original text with unitM.
		if (f >= 1000) {
			f = f / 1000f;
			str = df.format(f) + unitKm;
		} else {
			str = dis + unitM;
		}
		return str;
	}

	public static String switchNum(String num) {
		// Checks .00 before .0 so 2.00 becomes 2; 1.50 loses one trailing zero to 1.5, and
		// integers come back unchanged.
		if (num.endsWith(".00")) {
			return num.replace(".00", "");
		} else if (num.endsWith(".0")) {
			return num.replace(".0", "");
		} else {
			if (num.contains(".")) {
				if (num.endsWith("0")) {
					return num.substring(0, num.length() - 1);
				} else {
					return num;
				}
			} else {
				return num;
			}
		}
	}
	

	public static double keepOneDecimal(String price, int num) {
		// num of 0 gives Infinity or NaN, and BigDecimal.valueOf then throws NumberFormatException.
		double p = Double.parseDouble(price) / num;
		
		// BigDecimal.valueOf takes the double's shortest decimal form, so 0.05 rounds up to 0.1.
		return BigDecimal.valueOf(p).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	public static double keepOneDecimal(String price) {
		double p = Double.parseDouble(price);
		return BigDecimal.valueOf(p).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	
	public static double keepOneDecimal(double price) {
		return BigDecimal.valueOf(price).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * As keepOneDecimal with a divisor but to two places: 10 over 3 is 3.3333333333333335, which
	 * rounds to 3.33.
	 */
	public static double keepTwoDecimal(String price, int num) {
		double p = Double.parseDouble(price) / num;
		
		return BigDecimal.valueOf(p).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		
	}

	public static double keepTwoDecimal(String price) {
		double p = Double.parseDouble(price);
		
		return BigDecimal.valueOf(p).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
		
		
	}
	
	public static double keepTwoDecimal(double price) {
		return BigDecimal.valueOf(price).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

}
