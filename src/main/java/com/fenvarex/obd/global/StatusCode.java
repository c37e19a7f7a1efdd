/*
 * Server status codes, kept as strings so they are compared with equals against the STATUS_CODE
 * value in a JSON response. UpdateMainService treats STATUS_CODE_1 as success. The KEY_ constants
 * are the JSON field names.
 */
package com.fenvarex.obd.global;

public class StatusCode {

    public static final String STATUS_CODE_0 = "0";
    public static final String STATUS_CODE_1 = "1";
    public static final String STATUS_CODE_2 = "2";
    public static final String STATUS_CODE_10 = "10";
    public static final String STATUS_CODE_11 = "11";
    public static final String STATUS_CODE_12 = "12";
    public static final String STATUS_CODE_15 = "15";
    public static final String STATUS_CODE_16 = "16";
    public static final String STATUS_CODE_20 = "20";
    public static final String STATUS_CODE_21 = "21";
    public static final String STATUS_CODE_22 = "22";
    public static final String STATUS_CODE_89 = "89";
    public static final String KEY_RESULT_MSG = "RESULT_MSG";
    public static final String KEY_STATUS_CODE = "STATUS_CODE";
}
