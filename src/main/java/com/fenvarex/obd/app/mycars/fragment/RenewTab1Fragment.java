/*
 * Renewal order tab for one car. It fetches the car's payment packages, shows them with one marked
 * as chosen, and keeps a quantity that the minus and plus buttons change. showSum recomputes the
 * label from the chosen package's PRICE times count after every change. Confirm sends the order
 * details to RechargeConfirmActivity. The package request starts in onActivityCreated, after
 * onCreateView has built the adapter that setData fills.
 */
package com.fenvarex.obd.app.mycars.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.R;
import com.fenvarex.obd.app.mycars.RechargeConfirmActivity;
import com.fenvarex.obd.app.mycars.adapter.ObdRenewAdapter;
import com.fenvarex.obd.app.mycars.bean.ObdRenwBean;
import com.fenvarex.obd.global.BaseDataFragment;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我要续费: pick a package and a quantity, then confirm the order. The payment screen reports
 * back to RenewActivity under request code 102.
 */
public class RenewTab1Fragment extends BaseDataFragment {
    /**
     * Set from the fragment arguments in onCreateView; getPaymentPackages and confirm both send
     * its CAR_ID.
     */
    private CarsBean carsbean;
    private ObdRenewAdapter adapter;
    private TextView tv_count, tv_sum;
    /**
     * Quantity ordered; starts at 1, and the minus button never takes it below 1.
     */
    private int count = 1;

    public static RenewTab1Fragment newInstance(CarsBean carsbean) {
        RenewTab1Fragment fragment = new RenewTab1Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("carsbean", carsbean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renew_tab1, null);
        carsbean = getArguments().getParcelable("carsbean");
        ((TextView) view.findViewById(R.id.tv_car_num)).setText(carsbean.getLICENCE());
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_sum = (TextView) view.findViewById(R.id.tv_sum);
        // Starts with no rows; setData fills it after the package request returns.
        adapter = new ObdRenewAdapter(getActivity(), null);
        ListView id_list_view = (ListView) view.findViewById(R.id.id_list_view);
        id_list_view.setAdapter(adapter);
        id_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Clears every other flag, so exactly one package stays marked after a tap.
                for (int i = 0; i < adapter.getCount(); i++) {
                    adapter.getItem(i).setClick(i == position);
                }
                adapter.notifyDataSetChanged();
                showSum();
            }
        });
        view.findViewById(R.id.img_sub).setOnClickListener(listener);
        view.findViewById(R.id.img_add).setOnClickListener(listener);
        view.findViewById(R.id.btn_ok).setOnClickListener(listener);
        // Before packages arrive nothing is selected, so the total starts at zero.
        showSum();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here, after onCreateView, because setData needs the adapter and the total labels
        // to exist.
        getPaymentPackages();
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.img_sub:
                    // A press at 1 does nothing, so the quantity stays at least 1.
                    if (count > 1) {
                        count--;
                        showSum();
                    }
                    break;
                case R.id.img_add:
                    count++;
                    showSum();
                    break;
                case R.id.btn_ok:
                    confirm();
                    break;
            }
        }
    };

    /**
     * Returns the first package whose click flag is set, or null when the list is empty or nothing
     * is marked.
     */
    private ObdRenwBean getSelected() {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).getClick()) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    private void showSum() {
        tv_count.setText("" + count);
        ObdRenwBean bean = getSelected();
        // The int 0 and the float share one conditional, so 0 becomes a float and the label reads
        // ¥0.0 with nothing selected. For example, PRICE 120 with count 3 gives ¥360.0.
        tv_sum.setText("合计: ¥" + (bean == null ? 0 : (float) (bean.getPRICE() * count)));
    }

    private void confirm() {
        ObdRenwBean bean = getSelected();
        // Stops here without a selection, so no order is started without a package.
        if (bean == null) {
            showToastMsg("请选择续费套餐");
            return;
        }
        Intent intent = new Intent(getActivity(), RechargeConfirmActivity.class);
        // PRICE and TOTAL_FEE go as floats, PACKAGE_ID as a String and QUANTITY as an int; the
        // receiver must read each with that type.
        intent.putExtra("PRICE", (float) bean.getPRICE());
        intent.putExtra("CAR_INFO_ID", carsbean.getCAR_ID());
        intent.putExtra("PACKAGE_ID", String.valueOf(bean.getPACKAGE_ID()));
        intent.putExtra("QUANTITY", count);
        intent.putExtra("TOTAL_FEE", (float) (bean.getPRICE() * count));
        intent.putExtra("SUBJECT", bean.getSUBJECT());
        // Through the activity, so RenewActivity sees request code 102 itself.
        ActivityUtil.startnewActivityForResult(getActivity(), intent, 102);
    }

    /**
     * Takes the package list; the first package starts selected.
     */
    @Override
    public void setData(Object obj) {
        // The cast is unchecked: obj must be an ArrayList of ObdRenwBean, as getPaymentPackages
        // passes.
        ArrayList<ObdRenwBean> beans = (ArrayList<ObdRenwBean>) obj;
        if (beans.size() > 0) {
            // The first package starts out chosen, so the total is non-zero as soon as data
            // arrives.
            beans.get(0).setClick(true);
        }
        // Clearing first makes each call a replace, so a second load does not duplicate rows.
        adapter.clearData();
        adapter.initOrAdd(beans);
        showSum();
    }

    private void getPaymentPackages() {
        String url = Constant.URL_GETPAYMENTPACKAGES;
        LoginUserBean user = getUserInfo();
        // Checked before the dialog and the request; without a login the host activity closes.
        if (user == null) {
            showToastMsg("帐号异常,请重新登录");
            move2Login();
            getActivity().finish();
            return;
        }
        // Closed in onResponse.
        showProgressDialog();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        map.put("CAR_INFO_ID", carsbean.getCAR_ID());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                MyLog.out(response.toString());
                dissProgressDialog();
                try {
                    boolean is_success = false;
                    String STATUS_CODE = response.getString("STATUS_CODE");
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String RESULT_DATA = response.getString("RESULT_DATA");
                        // RESULT_DATA is read as a string and parsed through a TypeToken into the
                        // package list.
                        ArrayList<ObdRenwBean> beans = new Gson().fromJson(RESULT_DATA,
                                new TypeToken<ArrayList<ObdRenwBean>>() {
                                }.getType());
                        setData(beans);
                    } else if ("16".equals(STATUS_CODE)) {
                        showToastMsg("帐号异常,请重新登录");
                        move2Login();
                        getActivity().finish();
                        // Skips the RESULT_MSG toast after leaving for login.
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = response.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Only a network notice is shown; nothing is retried.
                showNoNetwork();
            }
        }, url);
    }
}
