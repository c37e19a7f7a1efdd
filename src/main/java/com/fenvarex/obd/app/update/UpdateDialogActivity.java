/*
 * Shows the update notice carried by the UpdateBean in the starting intent, taking title, content
 * and both button labels from the bean. OK starts an ApkDownLoad with the bean's link, title and
 * version, then closes the screen. Cancel records the current time under KEY_UPDATE in the
 * RES_SERVICE preferences and closes it. On a forced update, hiding cancel and ignoring back leave
 * OK as the only button that closes the screen.
 */
package com.fenvarex.obd.app.update;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarex.obd.R;
import com.fenvarex.obd.app.update.bean.UpdateBean;
import com.fenvarex.obd.global.BaseActivity;
import com.fenvarex.obd.global.SharedPreferencesResource;
import com.fenvarex.obd.util.ApkDownLoad;
import com.fenvarex.obd.util.SharedPreferencesUtil;

/**
 * 版本更新提示, started by UpdateMainService with the "updatebean" extra. OK downloads LINK. A
 * forced update (IS_RAPE other than 0) has no cancel and ignores the back key; cancelling an
 * optional one keeps the automatic check quiet for twelve hours.
 */
public class UpdateDialogActivity extends BaseActivity {
    private UpdateBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_dialog_notice);
        // Every later step reads bean, so the starter must supply the "updatebean" extra.
        bean = getIntent().getParcelableExtra("updatebean");
        ((TextView) findViewById(R.id.tv_notice_title1)).setText(bean.getTITLE());
        ((TextView) findViewById(R.id.tv_notice_content)).setText(bean.getCONTENT());
        Button btn_ok = (Button) findViewById(R.id.btn_ok);
        Button btn_cancle = (Button) findViewById(R.id.btn_cancle);
        btn_ok.setText(bean.getCONFIRMBTN());
        btn_cancle.setText(bean.getCANCELBTN());
        // Any non-zero IS_RAPE counts as forced, and only 0 keeps the cancel button.
        if (bean.getIS_RAPE() != 0) {
            btn_cancle.setVisibility(View.GONE);
        }
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish follows the start of the download, so the notice closes as soon as the
                // download begins.
                new ApkDownLoad(getActivity(), bean.getLINK(), bean.getTITLE(), bean.getVERSION()).execute();
                showToastMsg("正在下载新版本");
                finish();
            }
        });
        btn_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the time stamp synchronously, before finish runs.
                SharedPreferencesUtil.getInstance()
                        .getSharedPreferences(getActivity(), SharedPreferencesResource.RES_SERVICE).edit()
                        .putLong(SharedPreferencesResource.KEY_UPDATE, System.currentTimeMillis()).commit();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Skipping super leaves the activity open, so back does nothing on a forced update.
        if (bean.getIS_RAPE() == 0) {
            super.onBackPressed();
        }
    }
}
