package com.fenvarex.obd.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.fenvarex.obd.R;

/**
 * Each category has a fixed id that is both the PendingIntent request code and the notification
 * id. A new message in a category replaces the one already shown instead of stacking.
 */
public class JpushNotificationUtil {

    private static int msgId = 1001;
    private static int orderId = 2001;
    private static int voucherId = 3001;
    private static int _4sid = 4001;
    
    public static void showMsgCenterNotify(Context context,String title, String content,Bundle bundle){
    	// Tapping the notification sends a broadcast with myaction, which JpushReceiver routes to
    	// dealAction.
    	Intent intent = new Intent(JpushReceiver.myaction);
		intent.putExtras(bundle);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, msgId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	showNotify(context, title, content, msgId, pendingIntent);
    }
    
    public static void showOrderMsg(Context context,String title, String content,Bundle bundle){
    	Intent intent = new Intent(JpushReceiver.myaction);
		intent.putExtras(bundle);
    	// Orders use FLAG_CANCEL_CURRENT, which drops any earlier order PendingIntent and creates
    	// a new one. The other categories use FLAG_UPDATE_CURRENT, which keeps the existing one
    	// and replaces its extras.
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, orderId, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    	showNotify(context, title, content, orderId, pendingIntent);
    }
    
    public static void showVoucherMsg(Context context,String title, String content,Bundle bundle){
    	Intent intent = new Intent(JpushReceiver.myaction);
		intent.putExtras(bundle);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, voucherId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	showNotify(context, title, content, voucherId, pendingIntent);
    }
    
    public static void show4SMsg(Context context,String title, String content,Bundle bundle){
    	Intent intent = new Intent(JpushReceiver.myaction);
		intent.putExtras(bundle);
    	PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _4sid, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    	showNotify(context, title, content, _4sid, pendingIntent);
    }

    public static void clearAllNotify(Context context){
    	NotificationManager mNotificationManager =
    	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }
    
    /**
     * Cancels the message, order and voucher ids only. The notification posted with _4sid stays
     * visible.
     */
    public static void clearObdMsgNotify(Context context){
    	NotificationManager mNotificationManager =
    	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(msgId);
        mNotificationManager.cancel(orderId);
        mNotificationManager.cancel(voucherId);
    }
    
    private static void showNotify(Context context,String title, String content,int notifyID,PendingIntent pendingIntent){
    	 NotificationManager mNotificationManager =
    	        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	 NotificationCompat.Builder mBuilder =
                 new NotificationCompat.Builder(context);
    	 mBuilder.setContentIntent(pendingIntent);
    	 mBuilder.setContentTitle(title).setSmallIcon(R.drawable.logo);
    	 mBuilder.setContentText(content);
    	 // The notification is removed once it is tapped. DEFAULT_ALL turns on the default sound,
    	 // vibration and lights.
    	 mBuilder.setAutoCancel(true);
    	 mBuilder.setTicker(title);
    	 mBuilder.setDefaults(Notification.DEFAULT_ALL);
    	 Notification notification = mBuilder.build();
     	 mNotificationManager.notify(notifyID, notification);
    }
}
