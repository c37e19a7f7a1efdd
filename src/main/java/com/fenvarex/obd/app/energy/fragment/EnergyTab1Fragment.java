/*
 * Shows the fuel summary tab: a day, week or month toggle, a province picker, seven headline
 * figures and four per-grade fuel values. onCreateView finds the views and applies the number
 * font, then onActivityCreated loads the province names and shows the user's province; the
 * listener and setData rely on both having run. Tapping a new date range or choosing a different
 * province updates dateSelect or the activity's province, then calls getEnergyBySelectType on the
 * host EnergyAnalyzeMainActivity. setData takes a FuelBean and fills every label, showing "--" for
 * blank values.
 */
package com.fenvarex.obd.app.energy.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.energy.EnergyAnalyzeMainActivity;
import com.fenvarex.obd.app.energy.bean.FuelBean;
import com.fenvarex.obd.global.BaseDataFragment;

public class EnergyTab1Fragment extends BaseDataFragment {
    private TextView tv_speed;// 最高速度
    private TextView tv_total_mass_oil;// 总油耗
    private TextView tv_drive_time;// 行驶时间
    private TextView tv_per_mass_oil;// 百公里油耗
    private TextView tv_drive_km;// 行驶里程
    private TextView tv_spell;// 油费
    private TextView tv_carbon_emission;// 碳排放
    /**
     * Paired by number: tv_titleN names a grade and tv_contentN shows its value, and setData sets
     * both together, to "--" when OIL_LABEL is blank.
     */
    private TextView tv_title1;
    private TextView tv_title2;
    private TextView tv_title3;
    private TextView tv_title4;
    private TextView tv_content1;
    private TextView tv_content2;
    private TextView tv_content3;
    private TextView tv_content4;

    private TextView tv_city_select;// 城市选择的按钮
    /**
     * Turns true the first time setUserVisibleHint reports the tab as visible and never goes back
     * to false.
     */
    boolean is_first = false;

    /**
     * Rounded backgrounds for the selected tab, indexed like day, week and month: the left end for
     * day, the middle for week and the right end for month.
     */
    private int[] bgs = {R.drawable.view_green_round_left,
            R.drawable.view_green_round_null,
            R.drawable.view_green_round_right};

    private TextView tv_day;// 日油耗统计
    private TextView tv_week;// 周油耗统计
    private TextView tv_month;// 月油耗统计

    private String[] provinces = null;// 从res下面拿到的省
    /**
     * Index into provinces of the last choice made in the dialog; it preselects that row when the
     * dialog opens again and starts at 0.
     */
    private int currentItem = 0;// 默认选择中的item
    /**
     * These values also serve as indexes into bgs, and dateSelect always holds one of them.
     */
    public final static int day = 0x0;// 日
    public final static int week = 0x1;// 周
    public final static int month = 0x2;// 月
    private int dateSelect = day;// 默认选的是日

    /**
     * Returns day, week or month; it starts at day, goes back to day in onActivityCreated and
     * otherwise changes only when a different date tab is tapped.
     */
    public int getDateSelect() {
        return dateSelect;
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stays -1 when the city button is tapped, so the date refresh at the end is skipped
            // in that case.
            int current = -1;
            switch (v.getId()) {
                case R.id.tv_day:
                    // Each date case paints the tapped tab as selected, white text on its bgs
                    // shape, and shows the other two in #1698EE text on a clear background.
                    tv_day.setBackgroundResource(bgs[0]);
                    tv_day.setTextColor(Color.WHITE);
                    tv_week.setBackgroundColor(Color.TRANSPARENT);
                    tv_month.setBackgroundColor(Color.TRANSPARENT);
                    tv_week.setTextColor(Color.parseColor("#1698EE"));
                    tv_month.setTextColor(Color.parseColor("#1698EE"));
                    current = day;
                    break;
                case R.id.tv_week:
                    tv_week.setBackgroundResource(bgs[1]);
                    tv_week.setTextColor(Color.WHITE);
                    tv_day.setBackgroundColor(Color.TRANSPARENT);
                    tv_month.setBackgroundColor(Color.TRANSPARENT);

                    tv_day.setTextColor(Color.parseColor("#1698EE"));
                    tv_month.setTextColor(Color.parseColor("#1698EE"));
                    current = week;
                    break;
                case R.id.tv_month:
                    tv_month.setBackgroundResource(bgs[2]);
                    tv_month.setTextColor(Color.WHITE);
                    tv_week.setBackgroundColor(Color.TRANSPARENT);
                    tv_day.setBackgroundColor(Color.TRANSPARENT);

                    tv_week.setTextColor(Color.parseColor("#1698EE"));
                    tv_day.setTextColor(Color.parseColor("#1698EE"));
                    current = month;
                    break;
                case R.id.layout_city_select:
                    // The dialog lists the provinces array, so this relies on onActivityCreated
                    // having loaded it.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setSingleChoiceItems(provinces,
                            currentItem,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // 更新
                                    dialog.dismiss();
                                    // which is the tapped row's index into provinces; the dialog
                                    // is dismissed first because single-choice items do not close
                                    // it on their own.
                                    currentItem = which;
                                    String province = provinces[currentItem];
                                    if (!province.equals(tv_city_select.getText())) {
                                        // The cast requires this fragment to be hosted by
                                        // EnergyAnalyzeMainActivity; any other host throws
                                        // ClassCastException here.
                                        EnergyAnalyzeMainActivity activity = (EnergyAnalyzeMainActivity) getActivity();
                                        // Stores the choice in the activity and on the button
                                        // first, then calls getEnergyBySelectType with the same
                                        // defaultward argument the date tabs pass.
                                        activity.setProvince(province);
                                        tv_city_select.setText(province);
                                        activity.getEnergyBySelectType(EnergyAnalyzeMainActivity.defaultward);
                                    }
                                }
                            });
                    builder.show();
                    break;
                default:
                    break;
            }
            if (current != -1) {
                // Tapping the tab that is already selected only repaints it; the activity is asked
                // again only when the range actually changes, for example from day to week.
                if (current != dateSelect) {
                    dateSelect = current;
                    /** 通知对应的时间进行更新 **/
                    ((EnergyAnalyzeMainActivity) getActivity()).getEnergyBySelectType(EnergyAnalyzeMainActivity.defaultward);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the layout's root element are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_fuel, null);
        tv_day = (TextView) view.findViewById(R.id.tv_day);
        tv_week = (TextView) view.findViewById(R.id.tv_week);
        tv_month = (TextView) view.findViewById(R.id.tv_month);
        tv_day.setOnClickListener(listener);
        tv_week.setOnClickListener(listener);
        tv_month.setOnClickListener(listener);
        view.findViewById(R.id.layout_city_select).setOnClickListener(listener);
        tv_city_select = (TextView) view.findViewById(R.id.tv_city_select);
        // The font is loaded from assets each time the view is created, and it is applied only to
        // the seven headline figures, not to the grade titles or values.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/HERO_LIGHT.OTF");
        tv_speed = (TextView) view.findViewById(R.id.tv_speed);
        tv_total_mass_oil = (TextView) view.findViewById(R.id.tv_total_mass_oil);
        tv_drive_time = (TextView) view.findViewById(R.id.tv_drive_time);
        tv_per_mass_oil = (TextView) view.findViewById(R.id.tv_per_mass_oil);
        tv_drive_km = (TextView) view.findViewById(R.id.tv_drive_km);
        tv_spell = (TextView) view.findViewById(R.id.tv_spell);
        tv_carbon_emission = (TextView) view.findViewById(R.id.tv_carbon_emission);

        tv_title1 = (TextView) view.findViewById(R.id.tv_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_title3);
        tv_title4 = (TextView) view.findViewById(R.id.tv_title4);

        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_content2 = (TextView) view.findViewById(R.id.tv_content2);
        tv_content3 = (TextView) view.findViewById(R.id.tv_content3);
        tv_content4 = (TextView) view.findViewById(R.id.tv_content4);
        tv_speed.setTypeface(typeFace);
        tv_total_mass_oil.setTypeface(typeFace);
        tv_drive_time.setTypeface(typeFace);
        tv_per_mass_oil.setTypeface(typeFace);
        tv_drive_km.setTypeface(typeFace);
        tv_spell.setTypeface(typeFace);
        tv_carbon_emission.setTypeface(typeFace);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Province names come from resources here; the picker reads this array, so it is null
        // until this runs.
        provinces = getActivity().getResources().getStringArray(R.array.province_name);
        /** 初始化当前的省份 **/
        tv_city_select.setText(getUserInfo().getPROV());
        // Resets the range to day each time the activity is created, so the listener's check
        // against dateSelect then treats a tap on day as no change.
        dateSelect = day;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (is_first == false) {
                is_first = true;
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void setData(Object obj) {
        // A null argument leaves every label as it was; any other value must be a FuelBean, or the
        // cast throws ClassCastException.
        if (obj != null) {
            FuelBean bean = (FuelBean) obj;
            // All seven headline labels are blanked first, then each is set from its field, or to
            // "--" when that field is null or empty.
            tv_speed.setText("");
            tv_total_mass_oil.setText("");
            tv_drive_time.setText("");
            tv_per_mass_oil.setText("");
            tv_drive_km.setText("");
            tv_spell.setText("");
            tv_carbon_emission.setText("");
            if (TextUtils.isEmpty(bean.getSMAXSPEED())) {
                tv_speed.setText("--");
            } else {
                tv_speed.setText(bean.getSMAXSPEED());
            }
            if (TextUtils.isEmpty(bean.getSGASVAL())) {
                tv_total_mass_oil.setText("--");
            } else {
                tv_total_mass_oil.setText(bean.getSGASVAL());
            }
            // A non-empty SDRIVE_TIME must be a whole number of milliseconds, or Long.parseLong
            // throws NumberFormatException; hours are not capped, so 360,000,000 ms shows as
            // "100:00".
            if (TextUtils.isEmpty(bean.getSDRIVE_TIME())) {
                tv_drive_time.setText("--");
            } else {
                //设置当前驾驶时间
                long time = Long.parseLong(bean.getSDRIVE_TIME());
                // Shows hours:minutes with two-digit minutes; for example 5,400,000 ms gives 90
                // minutes, shown as "1:30", and 3,900,000 ms shows "1:05".
                String times = String.format("%d:%02d", time / 60000 / 60, time / 60000 % 60);
                tv_drive_time.setText(times);
            }
            if (TextUtils.isEmpty(bean.getSHUNDRED_GASVAL())) {
                tv_per_mass_oil.setText("--");
            } else {
                tv_per_mass_oil.setText(bean.getSHUNDRED_GASVAL());
            }
            if (TextUtils.isEmpty(bean.getSMILEAGE())) {
                tv_drive_km.setText("--");
            } else {
                tv_drive_km.setText(bean.getSMILEAGE());
            }
            if (TextUtils.isEmpty(bean.getSCOST())) {
                tv_spell.setText("--");
            } else {
                tv_spell.setText(bean.getSCOST());
            }
            if (TextUtils.isEmpty(bean.getCO2())) {
                tv_carbon_emission.setText("--");
            } else {
                tv_carbon_emission.setText(bean.getCO2());
            }
            if (TextUtils.isEmpty(bean.getCO2())) {
                tv_carbon_emission.setText("--");
            } else {
                tv_carbon_emission.setText(bean.getCO2());
            }
            // The grade columns depend only on OIL_LABEL: when it is null or empty, all eight
            // title and value labels show "--", even if grade values are present.
            String oil_label = bean.getOIL_LABEL();
            if (!TextUtils.isEmpty(oil_label)) {
                // Needs at least four comma-separated parts, since fewer makes the indexing below
                // throw ArrayIndexOutOfBoundsException; any parts after the fourth are ignored.
                String[] titles = oil_label.split(",");
                // OIL_LABEL lists 0#,90#,93#,97#; grades are placed by fixed grade, each under its
                // own label: 90# goes in slot 1, 93# in 2, 97# in 3 and 0# in 4.
                tv_title4.setText(titles[0]);
                tv_title1.setText(titles[1]);
                tv_title2.setText(titles[2]);
                tv_title3.setText(titles[3]);
                // Each value is checked on its own, so a grade can show "--" under a real title
                // when only its value is blank.
                if (TextUtils.isEmpty(bean.get_0())) {
                    tv_content4.setText("--");
                } else {
                    tv_content4.setText(bean.get_0());
                }
                if (TextUtils.isEmpty(bean.get_90())) {
                    tv_content1.setText("--");
                } else {
                    tv_content1.setText(bean.get_90());
                }
                if (TextUtils.isEmpty(bean.get_93())) {
                    tv_content2.setText("--");
                } else {
                    tv_content2.setText(bean.get_93());
                }
                if (TextUtils.isEmpty(bean.get_97())) {
                    tv_content3.setText("--");
                } else {
                    tv_content3.setText(bean.get_97());
                }
            } else {
                tv_title1.setText("--");
                tv_title2.setText("--");
                tv_title3.setText("--");
                tv_title4.setText("--");
                tv_content1.setText("--");
                tv_content2.setText("--");
                tv_content3.setText("--");
                tv_content4.setText("--");
            }
        }

    }

}
