/*
 * Shows one evaluation result as a grid of labelled values plus a tip text, and lets the host show
 * or hide the tip panel. The host pushes data through setData. An EvaluationBean fills the grid
 * adapter and the tip text, while an object whose text is VISIBLE or INVISIBLE toggles the tip
 * layout. The adapter is created in onCreate with no rows and attached to the GridView in
 * onCreateView. setData writes to tv_tip and layout_tip, so it must come after the view exists.
 */
package com.fenvarex.obd.app.evaluating.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.evaluating.adapter.EvaluatAdapter;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.home.home.bean.EvaluationBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarAttributeFragment extends BaseDataFragment {

    private EvaluatAdapter adapter = null;
    private LinearLayout layout_tip;
    private TextView tv_tip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the view exists, so the grid and setData share one instance; it holds no
        // rows until updateAdapter is called.
        adapter = new EvaluatAdapter(getActivity(),null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_car_attribute, null);
        GridView gridView = (GridView)rootView.findViewById(R.id.gridview);
        gridView.setAdapter(adapter);
        layout_tip = (LinearLayout)rootView.findViewById(R.id.layout_tip);
        tv_tip = (TextView)rootView.findViewById(R.id.tv_tip);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void setData(Object object) {
        // Null, and any object that is neither an EvaluationBean nor one of the two visibility
        // texts, falls through every branch and changes nothing.
        if (null!=object&&object instanceof EvaluationBean){
            EvaluationBean bean = (EvaluationBean)object;

            // Builds nine rows in a fixed order, each with its display text under tv_label_name.
            // Only the last three rows (braking, turning, accelerating) add a second text under
            // tv_attribute, built from the matching SUM getter.
            List<Map<String, String>> list_map = new ArrayList<>(9);
            Map<String, String> map = new HashMap<>(1);
            map.put("tv_label_name","平均油耗 "+bean.getFUELPERKILO());
            list_map.add(map);

            Map<String, String> map1 = new HashMap<>(1);
            map1.put("tv_label_name","平均转速  "+bean.getENGINESPEED());
            list_map.add(map1);

            Map<String, String> map2 = new HashMap<>(1);
            map2.put("tv_label_name","平均车速  "+bean.getSPEED());
            list_map.add(map2);

            Map<String, String> map3 = new HashMap<>(1);
            map3.put("tv_label_name","最高车速  "+bean.getMAXSPEED());
            list_map.add(map3);

            Map<String, String> map4 = new HashMap<>(1);
            map4.put("tv_label_name","车况指数  "+bean.getCHECKSCORE());
            list_map.add(map4);

            Map<String, String> map5 = new HashMap<>(1);
            map5.put("tv_label_name","碳排放  "+bean.getCO2());
            list_map.add(map5);

            Map<String, String> map6 = new HashMap<>(2);
            map6.put("tv_label_name","急刹车  "+bean.getBRAKE());
            map6.put("tv_attribute","本月累计 "+bean.getBRAKESUM());
            list_map.add(map6);

            Map<String, String> map7 = new HashMap<>(2);
            map7.put("tv_label_name","急转弯 "+bean.getSHIFT());
            map7.put("tv_attribute","本月累计"+bean.getSHIFTSUM());
            list_map.add(map7);

            Map<String, String> map8 = new HashMap<>(2);
            map8.put("tv_label_name","急加速 "+bean.getACCELERATE());
            map8.put("tv_attribute","本月累计 "+bean.getACCELERATESUM());
            list_map.add(map8);


            adapter.updateAdapter(list_map);
            StringBuilder sb = new StringBuilder();
            sb.append(bean.getCOMMENT());
            // drop the first line of the comment, if there is more than one
            int lineEnd = sb.indexOf("\n");
            // For example, a comment of "Good\nKeep it up" leaves "Keep it up", and text with no
            // newline is shown whole.
            if (lineEnd >= 0) {
                sb.delete(0,lineEnd + 1);
            }
            tv_tip.setText(sb.toString());

        }else if (null!=object&&"VISIBLE".equals(object.toString())){
            layout_tip.setVisibility(View.VISIBLE);
        }else if (null!=object&&"INVISIBLE".equals(object.toString())){
            layout_tip.setVisibility(View.INVISIBLE);
        }
    }
}
