/*
 * Shows the signed-in user's cars and lets the user pick the current car, delete a car, or start
 * adding one. onCreate builds the row adapter and calls getCars, which posts USER_ID and
 * LICENSE_KEY, parses the CARS array with Gson, puts the default car first, and records the
 * current car id on the user info and in MyApplication before showing only cars whose IS_OBD is
 * "1". Row controls call UpdateUseCar directly, or go through showDialog to DeleteCar; each
 * request reacts to STATUS_CODE "1" as success and "16" as an expired login. Request code 102
 * returns a brand, set and model; the activity then opens MyCarDetailActivity with request code
 * 101, whose successful result reloads the list. notSetCarsBean is shared between getCars and
 * onActivityResult.
 */
package com.fenvarex.obd.app.mycars;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.R;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.Constant;
import com.fenvarex.obd.global.adapter.BaseAdapterHelper;
import com.fenvarex.obd.global.adapter.QuickAdapter;
import com.fenvarex.obd.login.bean.CarBrandBean;
import com.fenvarex.obd.login.bean.CarModelBean;
import com.fenvarex.obd.login.bean.CarSetBean;
import com.fenvarex.obd.login.bean.CarsBean;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.ui.dialog.NoticetDialogFragment;
import com.fenvarex.obd.util.ActivityUtil;
import com.fenvarex.obd.util.MyLog;
import com.fenvarex.obd.util.http.VolleyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyCarsNewActivity extends BaseActivity {

    /**
     * Holds only the cars with IS_OBD "1" from the last getCars. The default car is first when one
     * was flagged.
     */
    private QuickAdapter<CarsBean> carsAdapter;
    private View id_add_car_layout;
    private SlideDeleteListView id_car_list;
    /**
     * Set by getCars when the single car returned has brand "未设置". That car is dropped from the
     * list, and a later 102 result fills it in instead of building a new bean. It is reset to null
     * when the single car has a real brand, and kept unchanged when zero or several cars come
     * back.
     */
    private CarsBean notSetCarsBean;
    /**
     * Prefix from the last successful getCars response, prepended to each car's SICON.
     */
    private String CAR_LOGO_URL;
    private TextView noCarTView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cars_new);

        id_car_list = (SlideDeleteListView) findViewById(R.id.id_car_list);
        id_add_car_layout = findViewById(R.id.id_add_car_layout);
        // The chosen brand, set and model come back through onActivityResult under request code
        // 102.
        id_add_car_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCarsNewActivity.this, CarTypeSelectActivity.class);
                ActivityUtil.startnewActivityForResult(getActivity(), intent, 102);
            }
        });

        noCarTView = (TextView) findViewById(R.id.id_tv_no_car);

        initTitleMenuLeft("我的车辆", null);

        // Each row shows the licence as its name and "brand set model" joined by single spaces as
        // its second line. Its check state mirrors isDefaultCar.
        carsAdapter = new QuickAdapter<CarsBean>(this, R.layout.my_cars_list_item) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final CarsBean item) {
                helper.setText(R.id.mycar_name, item.getLICENCE())
                        .setText(R.id.mycar_license, item.getBRAND() + " " + item.getSET() + " " + item.getMODEL())
                        .setImageUrl(R.id.mycar_logo, item.getSICON())
                        .setOnClickListener(R.id.mycar_checkd_layout, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpdateUseCar(item.getCAR_ID());
                            }
                        })
                        .setOnClickListener(R.id.love_car_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The default car cannot be deleted; only a toast is shown.
                                if (item.isDefaultCar()) {
                                    id_car_list.Reset();
                                    showToastMsg("当前选择车辆不能删除");
                                } else {
                                    // The adapter index captured here is what DeleteCar later
                                    // removes on success.
                                    showDialog(item, helper.getPosition());
                                }
                            }
                        })
                        .setChecked(R.id.mycar_checked, item.isDefaultCar());
            }
        };

        id_car_list.setAdapter(carsAdapter);
        id_car_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CarsBean itemBean = carsAdapter.getItem(position);

                // Opens the detail screen with false and request code 101; a RESULT_OK return
                // reloads the whole list.
                MyCarDetailActivity.intentInstance(MyCarsNewActivity.this, itemBean, false, 101);
            }
        });

        getCars();
    }

    /**
     * Picks the endpoint by IS_OBD: "1" uses URL_DELETECAR, any other value URL_DELETETEMPCAR.
     * Without a logged-in user it sends the user to login and finishes.
     */
    private void DeleteCar(final CarsBean bean, final int position) {
        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        }
        String url;
        if ("1".equals(bean.getIS_OBD())) {
            url = Constant.URL_DELETECAR;
        } else {
            url = Constant.URL_DELETETEMPCAR;
        }

        showProgressDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        // CAR_INFO_ID and CAR_ID carry the same car id.
        map.put("CAR_INFO_ID", bean.getCAR_ID());
        map.put("CAR_ID", bean.getCAR_ID());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                dissProgressDialog();
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    // "1" removes the row and drops the car from MyApplication. "16" sends the
                    // user to login and finishes. Any other code shows the server text from
                    // CUSTMSG.
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        showToastMsg("删除成功");
                        // Removes by the position saved when the dialog opened, not by car id.
                        carsAdapter.remove(position);

                        MyApplication.getInstance().deleteCar(bean.getCAR_ID());

                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = t.getString("CUSTMSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    dissProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * Loads the car list. It is also the reload path after a 101 result.
     */
    private void getCars() {
        String url = Constant.URL_GETCARS;

        LoginUserBean user = getUserInfo();
        if (user == null) {
            showLoginKeyRunOutMsg();
            move2Login();
            finish();
            return;
        }

        showProgressDialog();
        Map<String, Object> map = new HashMap<>(2);
        map.put("USER_ID", user.getUSER_ID());
        map.put("LICENSE_KEY", user.getLICENSE_KEY());
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                MyLog.out(t.toString());
                dissProgressDialog();
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;
                        String CARS = t.getString("CARS");
                        Gson gson = new Gson();
                        // A TypeToken is needed because the generic List<CarsBean> type would
                        // otherwise be erased for Gson.
                        List<CarsBean> beans = gson.fromJson(CARS, new TypeToken<List<CarsBean>>() {
                        }.getType());
                        CAR_LOGO_URL = t.getString("CAR_LOGO_URL");

                        for (CarsBean bean : beans) {
                            // For example, prefix "P/" and SICON "x.png" give "P/x.png".
                            bean.setSICON(CAR_LOGO_URL + bean.getSICON());
                        }

                        // Receives the raw CARS string, so MyApplication gets every car, including
                        // non-OBD and placeholder cars, without the logo prefix and in server
                        // order.
                        MyApplication.getInstance().updateCarInfo(CARS);

                        CarsBean bean = null;

                        // With zero or several cars the default car is moved to the top. If no
                        // bean reports isDefaultCar, the first car stays on top and becomes the
                        // current car. An empty list shows the no-car hint and leaves the current
                        // car as it was.
                        if (beans.size() != 1) {
                            // INVISIBLE hides the hint but keeps its layout space.
                            noCarTView.setVisibility(beans.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                            int temp = -1;
                            for (int i = 0; i < beans.size(); i++) {
                                if (beans.get(i).isDefaultCar()) {
                                    bean = beans.get(i);
                                    temp = i;
                                    break;
                                }
                            }
                            // Moves the default car to index 0; a default at index 2 of [A,B,C]
                            // gives [C,A,B].
                            if (temp != -1) {
                                beans.remove(temp);
                                beans.add(0, bean);
                            } else if (!beans.isEmpty()) {
                                bean = beans.get(0);
                            }
                        } else {
                            // With exactly one car, that car becomes current even when it is the
                            // placeholder that is removed from the list.
                            bean = beans.get(0);
                            if ("未设置".equals(bean.getBRAND())) {
                                notSetCarsBean = bean;
                                notSetCarsBean.setNotSetCar(true);
                                beans.remove(0);
                                noCarTView.setVisibility(View.VISIBLE);
                            } else {
                                notSetCarsBean = null;
                                noCarTView.setVisibility(View.INVISIBLE);
                            }
                        }


                        // bean is null only when the list came back empty.
                        if (bean != null) {
                            String currentCarId = bean.getCAR_ID();

                            getUserInfo().setCAR_ID(currentCarId);
                            MyApplication.getInstance().updateUserCarId(currentCarId);
                        }


                        List<CarsBean> carBeanList = new ArrayList<>();

                        // Cars with IS_OBD other than "1" can still become current above but are
                        // never shown. Filtering keeps the order, so a default OBD car stays
                        // first.
                        for (CarsBean b : beans) {
                            if ("1".equals(b.getIS_OBD())) {
                                carBeanList.add(b);
                            }
                        }

                        carsAdapter.replaceAll(carBeanList);
                    } else if ("16".equals(STATUS_CODE)) {
                        showLoginKeyRunOutMsg();
                        move2Login();
                        finish();
                        return;
                    }
                    if (!is_success) {
                        // Non-success text here comes from RESULT_MSG, not CUSTMSG as in
                        // DeleteCar.
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    // A missing key or unparsable CARS is only printed. The progress dialog was
                    // already dismissed at the top of onResponse.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    //修改当前选中的车辆
    private void UpdateUseCar(final String carId) {
        // Without a user it only shows a toast. An empty carId makes the method return without any
        // request.
        LoginUserBean info = getUserInfo();

        if (info == null) {
            showToastMsg("请先登录");
            return;
        }
        if (TextUtils.isEmpty(carId)) {
            return;
        }

        String url = Constant.URL_UPDATEUSECAR;
        Map<String, Object> map = new HashMap<>(3);
        map.put("USER_ID", info.getUSER_ID());
        map.put("LICENSE_KEY", info.getLICENSE_KEY());
        map.put("CAR_INFO_ID", carId);
        // The same url is passed as the request's last argument below, so cancle targets earlier
        // requests posted with this url before the new one starts.
        VolleyUtil.cancle(url);
        showProgressDialog();
        VolleyUtil.getJsonObjectByPost(url, map, new VolleyUtil.VolleyResponse<JSONObject>() {
            @Override
            public void onResponse(JSONObject t) {
                dissProgressDialog();
                try {
                    String STATUS_CODE = t.getString("STATUS_CODE");
                    boolean is_success = false;
                    if ("1".equals(STATUS_CODE)) {
                        is_success = true;

                        // The local user and MyApplication are updated before the list is
                        // reordered.
                        getUserInfo().setCAR_ID(carId);
                        MyApplication.getInstance().updateUserCarId(carId);

                        CarsBean tempCarsBean = null;
                        int temp = -1;
                        // Flags the matching car with 1 and every other car with 0, then moves the
                        // match to the top. Picking C in [A,B,C] yields [C,A,B] with only C
                        // checked.
                        for (int i = 0; i < carsAdapter.getCount(); i++) {
                            CarsBean carsBean = carsAdapter.getItem(i);
                            if (carsBean.getCAR_ID().equals(carId)) {
                                temp = i;
                                tempCarsBean = carsBean;
                                tempCarsBean.setDefaultCar(1);
                            } else {
                                carsBean.setDefaultCar(0);
                            }
                        }
                        carsAdapter.remove(temp);
                        carsAdapter.add(0, tempCarsBean);

                    } else if ("16".equals(STATUS_CODE)) {
                        // Unlike getCars and DeleteCar, this "16" branch shows a fixed message and
                        // does not finish the activity.
                        showToastMsg("帐号异常,请重新登录");
                        move2Login();
                        return;
                    }
                    if (!is_success) {
                        String RESULT_MSG = t.getString("RESULT_MSG");
                        showToastMsg(RESULT_MSG);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error) {
                showNoNetwork();
            }
        }, url);
    }

    /**
     * Asks for confirmation and names the car by its licence.
     */
    private void showDialog(final CarsBean bean, final int position) {
        final NoticetDialogFragment dialog = new NoticetDialogFragment();
        dialog.setContent("您确定要删除" + bean.getLICENCE() + "车辆吗?");
        dialog.setButtonOkText("确定");
        dialog.setButtonCancleText("取消");
        dialog.show(getSupportFragmentManager(), "my_cars_delete_dialog");
        // The listener is attached after show; cancelling does nothing.
        dialog.setListener(new NoticetDialogFragment.OnDialogCallBackListener() {
            @Override
            public void onConfirm() {
                // Calls Reset on the list before starting the delete request.
                id_car_list.Reset();
                DeleteCar(bean, position);
            }

            @Override
            public void onCancle() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            // 101 is returned by MyCarDetailActivity, and a full reload picks up any saved
            // changes.
            if (requestCode == 101) {
                id_car_list.Reset();
                getCars();
            } else if (requestCode == 102) {

                // Expects data with all three parcelables present under these keys.
                CarBrandBean carBrandBean = data.getExtras().getParcelable("carbrandbean");
                CarSetBean carSetBean = data.getExtras().getParcelable("carsetbean");
                CarModelBean carModelBean = data.getExtras().getParcelable("carmodelbean");

                // When the placeholder car exists, it is reused so the detail screen keeps its
                // CAR_ID. Its licence and mile are cleared to "" first.
                if (notSetCarsBean != null) {

                    notSetCarsBean.setSICON(carBrandBean.getLOGO());
                    notSetCarsBean.setBRAND_ID(carBrandBean.getID());
                    notSetCarsBean.setBRAND(carBrandBean.getCNNAME());
                    notSetCarsBean.setSET_ID(carSetBean.getID());
                    notSetCarsBean.setSET(carSetBean.getCNNAME());
                    notSetCarsBean.setMODEL_ID(carModelBean.getID());
                    notSetCarsBean.setMODEL(carModelBean.getCNNAME());
                    notSetCarsBean.setLICENCE("");
                    notSetCarsBean.setMILE("");
                    MyCarDetailActivity.intentInstance(this, notSetCarsBean, true, 101);
                } else {
                    // Otherwise a fresh bean is sent with only brand, set and model filled in,
                    // with no CAR_ID.
                    CarsBean newCarsBean = new CarsBean();
                    newCarsBean.setSICON(carBrandBean.getLOGO());
                    newCarsBean.setBRAND_ID(carBrandBean.getID());
                    newCarsBean.setBRAND(carBrandBean.getCNNAME());
                    newCarsBean.setSET_ID(carSetBean.getID());
                    newCarsBean.setSET(carSetBean.getCNNAME());
                    newCarsBean.setMODEL_ID(carModelBean.getID());
                    newCarsBean.setMODEL(carModelBean.getCNNAME());
                    MyCarDetailActivity.intentInstance(this, newCarsBean, true, 101);
                }
            }
        }
    }
}
