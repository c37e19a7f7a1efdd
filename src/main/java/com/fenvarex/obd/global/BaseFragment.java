/*
 * Base fragment that forwards its progress-dialog and no-network calls to the host activity. The
 * host is cast to BaseActivity, so hosting it elsewhere throws ClassCastException. Calling these
 * while detached, when getActivity returns null, throws NullPointerException. The toast and user
 * lookup go straight to MyApplication.
 */
package com.fenvarex.obd.global;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.ActivityUtil;

public abstract class BaseFragment extends Fragment {


    protected void showToastMsg(String msg){
        MyApplication.showToast(msg);
    }

    protected void showProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressDialog();
    }

    protected void showProgressAllDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showProgressAllDialog();
    }

    protected void dissProgressDialog() {
        BaseActivity activity = (BaseActivity) getActivity();
        activity.dissProgressDialog();
    }

    /**
     * Unlike BaseActivity.move2Login, this starts the login screen without setting the clear-task
     * flag.
     */
    protected void move2Login(){
        Intent intent = new Intent(getActivity(),LoginMainActivity.class);
        ActivityUtil.startnewActivity(getActivity(),intent);
    }

    protected LoginUserBean getUserInfo(){
        return MyApplication.getInstance().getLoginUser();
    }

    public void showNoNetwork(){
        BaseActivity activity = (BaseActivity) getActivity();
        activity.showNoNetwork();
    }

}
