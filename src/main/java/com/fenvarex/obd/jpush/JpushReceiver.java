package com.fenvarex.obd.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fenvarex.obd.MyApplication;
import com.fenvarex.obd.app.msgcentre.MsgCentreMainActivity;
import com.fenvarex.obd.login.LoginMainActivity;
import com.fenvarex.obd.login.bean.LoginUserBean;
import com.fenvarex.obd.util.MyLog;

import org.json.JSONObject;

/**
 *         自定义消息接收
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * These are preference file and key names. sp_name holds the message-centre counters and
     * sp_obd_name holds the separate OBD counter. The stored strings are used as keys, so changing
     * one loses the counts already saved.
     */
    public static final String sp_name = "notification_name";
    public static final String sp_msg_num = "notification_msg_num";
    public static final String sp_sale_msg = "notification_sale_msg";
    public static final String sp_logistics_msg = "notification_logistics_msg";
    public static final String sp_obd_num = "notification_odb_num";
    public static final String sp_obd_name = "notification_odb_name";
    public static final String sp_sale_num = "notification_sale_num";
    public static final String sp_logistics_num = "notification_logistics_num";

    public static final String EXTERA_INTENT_CARID = "carId";
    /**
     * The notification PendingIntents use this action. onReceive checks for it first so taps go to
     * dealAction instead of being parsed as a push.
     */
    public static final String myaction = "com.fenvarex.carnt.intent.action.jump";
    private static final String INTENT_EXTRA_EXPNO = "intent_extra_expno";
    private Context context;

    @Override
    public void onReceive(final Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        if (myaction.equals(intent.getAction())) {
            dealAction(context, bundle);
        } else {
            // 处理JPush返回的消息数据extra
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            // Any exception is swallowed, such as malformed extra JSON or a missing "key" field.
            // The push is then dropped with no notification and no counter change.
            try {
                String title = bundle.getString(JPushInterface.EXTRA_TITLE);
                String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                MyLog.out("题目----->>" + title);
                JSONObject ob = new JSONObject(extraJson);
                String key = ob.getString("key");
                // Keys in this list update the message-centre preferences. Any other key is
                // counted as an OBD message in its own preference file.
                if ("23".equals(key) || "24".equals(key) || "35".equals(key) || "36".equals(key)
                        || "40".equals(key) || "28".equals(key) || "29".equals(key) || "50".equals(key)
                        || "46".equals(key) || "60".equals(key) || "70".equals(key) || "71".equals(key)
                        || "75".equals(key)) {

                    // Key 46 only shows a notification and leaves every counter unchanged.
                    if ("46".equals(key)) {
                        // 通知状态栏
                        JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                    } else {
                        SharedPreferences sp = context.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // Missing counters start at 0. All three are written back below, so every
                        // push rewrites each counter, including those it did not change.
                        int msgNum = sp.getInt(sp_msg_num, 0);
                        int saleNum = sp.getInt(sp_sale_num, 0);
                        int logistics_num = sp.getInt(sp_logistics_num, 0);
                        sp.getString(sp_logistics_msg, "");
                        sp.getString(sp_sale_msg, "");

                        if ("23".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            // 通知状态栏
                            JpushNotificationUtil.show4SMsg(context, title, msg, bundle);
                        } else if ("24".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            // 通知状态栏
                            JpushNotificationUtil.show4SMsg(context, title, msg, bundle);
                        } else if ("35".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            JpushNotificationUtil.showVoucherMsg(context, title, msg, bundle);
                        } else if ("36".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);

                            JpushNotificationUtil.showOrderMsg(context, title, msg, bundle);
                        } else if ("28".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        } else if ("29".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        } else if ("40".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        } else if ("70".equals(key) || "71".equals(key)) {
                            msgNum = msgNum + 1;
                            editor.putString(sp_sale_msg, msg);
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        } else if ("60".equals(key)) {
                            // Key 60 raises only the sale counter and stores no message text.
                            saleNum = saleNum + 1;
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        } else if ("75".equals(key)) {
                            // Key 75 stores its text under the logistics key, not the sale key.
                            logistics_num = logistics_num + 1;
                            editor.putString(sp_logistics_msg, msg);
                            JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                        }
                        editor.putInt(sp_msg_num, msgNum);
                        editor.putInt(sp_sale_num, saleNum);
                        editor.putInt(sp_logistics_num, logistics_num);
                        // commit() writes synchronously before onReceive returns.
                        editor.commit();
                    }
                } else {

                    SharedPreferences sp = context.getSharedPreferences(sp_obd_name, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    int obdNum = sp.getInt(sp_obd_num, 0);
                    // For example, a stored count of 2 becomes 3. The notification reuses the
                    // message-centre id, so it replaces any shown under that id.
                    obdNum = obdNum + 1;
                    JpushNotificationUtil.showMsgCenterNotify(context, title, msg, bundle);
                    editor.putInt(sp_obd_num, obdNum);
                    editor.commit();
                }

            } catch (Exception e) {
            }

            // This dispatch runs after parsing, whatever the action. The branches only read values
            // and keep nothing.
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

                // 连接状态
                intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);

            }
        }
    }

    /**
     * 通知故障通知
     *
     * @param con
     * @param bundle
     */
    private void dealAction(Context con, Bundle bundle) {
        MyLog.out("dealAction");

        // With no logged-in user, a tap opens login instead. NEW_TASK is needed because the
        // receiver's context is not an Activity.
        LoginUserBean uBean = MyApplication.getInstance().getLoginUser();
        if (uBean == null) {
            Intent i = new Intent(con, LoginMainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            con.startActivity(i);
            return;
        }
        try {
            // 处理JPush返回的消息数据extra
            String extraJson = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            bundle.getString(JPushInterface.EXTRA_MESSAGE);
            MyLog.out("题目----->>" + title);
            JSONObject ob = new JSONObject(extraJson);
            String key = ob.getString("key");
            // This list is not the one in onReceive. Key 23 is absent here, so tapping a key 23
            // notification takes the OBD branch.
            if ("24".equals(key) || "35".equals(key) || "36".equals(key)
                    || "40".equals(key) || "28".equals(key) || "29".equals(key) || "50".equals(key)
                    || "60".equals(key) || "70".equals(key) || "71".equals(key) || "75".equals(key)
                    || "46".equals(key)) {
                // The editor is committed with no changes, so the message-centre counters are not
                // reset here.
                SharedPreferences sp = con.getSharedPreferences(sp_name, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.commit();
            } else {
                SharedPreferences sp = con.getSharedPreferences(sp_obd_name, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                // The OBD counter is reset before carId is read. If carId is missing, getString
                // throws after the reset, and the swallowed exception means no activity starts.
                editor.putInt(sp_obd_num, 0);
                editor.commit();
                String carId = ob.getString(EXTERA_INTENT_CARID);
                Intent i = new Intent(con, MsgCentreMainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("type", 0);
                i.putExtra(EXTERA_INTENT_CARID, carId);
                con.startActivity(i);
            }
        } catch (Exception e) {
        }
    }


}
