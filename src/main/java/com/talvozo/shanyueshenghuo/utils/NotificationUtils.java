/*
 * Builds and posts status-bar notifications in three forms: a plain grouped one, one with a
 * progress bar out of 100, and one that opens a PendingIntent the caller supplies. Each method
 * gets a notification service. On Android 8.0 (API 26) and above it first registers the channel
 * "测试", named after the content title, then builds with NotificationCompat and posts the result.
 * The first two methods post under id 0, so each replaces whatever either of them showed before.
 * The third lets the caller choose the id. The only state shared between calls is the constant
 * group key.
 */
package com.talvozo.shanyueshenghuo.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class NotificationUtils {
    /**
     * Group key set on the notifications from showNotice and showNotices so the system can bundle
     * them; the progress notification is built without a group.
     */
    private static String GROUP_KEY_WORK_EMAIL = "com.android.example.WORK_EMAIL";

    /**
     * 当前活动通知
     *
     * @param context       上下文
     * @param icon          图标
     * @param contentTitle  通知标题
     * @param contentText   通知内容
     */
    public static void showNotice(Context context, int icon, CharSequence contentTitle, CharSequence contentText) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Channels exist only from API 26. From that level the builder must name a channel; older
        // versions use the builder constructor that takes no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "测试";
            // Registering an id that already exists creates no second channel, so this can run on
            // every call. LOW importance posts without sound or a heads-up popup on API 26+,
            // whatever setDefaults asks for.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, contentTitle, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)//设置默认声音和闪光灯
                    .setGroup(GROUP_KEY_WORK_EMAIL)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)//设置默认声音和闪光灯
                    .setGroup(GROUP_KEY_WORK_EMAIL)
                    .build();
        }
        // Plain assignment, not OR, replaces every flag the builder set. The posted notification
        // carries only FLAG_AUTO_CANCEL, so a tap removes it even though setAutoCancel(false) was
        // called.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后清除
        //id是通知的身份标识，同一应用下，id相同的通知会被覆盖
        notificationManager.notify(0, notification);
    }

    /**
     * Shows a determinate bar with a maximum of 100, so progress reads as a percentage: 45 fills
     * the bar to 45%. It posts under id 0, the same id as showNotice, so calling it again with a
     * new value updates the same notification in place. A later showNotice call replaces it.
     */
    public static void showNoticeProgress(Context context, int icon, CharSequence contentTitle, CharSequence contentText, int progress) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "测试";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, contentTitle, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setDefaults(Notification.DEFAULT_LIGHTS)//设置默认闪光灯
                    .setProgress(100, progress, false)
                    .setOngoing(true)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setDefaults(Notification.DEFAULT_LIGHTS)//设置默认闪光灯
                    .setProgress(100, progress, false)
                    .setOngoing(true)
                    .build();
        }
        // As in showNotice, this assignment replaces every flag from the builder, including the
        // ongoing flag from setOngoing(true), and leaves only auto-cancel.
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后清除
        //id是通知的身份标识，同一应用下，id相同的通知会被覆盖
        notificationManager.notify(0, notification);
    }

    /**
     * Posts through NotificationManagerCompat under an id the caller chooses. Different ids stack
     * as separate notifications, a repeated id replaces the earlier one, and a tap fires
     * pendingIntent.
     */
    public static void showNotices(Context context, int icon, CharSequence contentTitle, CharSequence contentText,
                                   int notificationId, PendingIntent pendingIntent) {
        NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "测试";
            // Uses the same channel id as the other two methods. An existing channel keeps the
            // importance it was created with, so HIGH applies only when this call is the one that
            // first creates the channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID, contentTitle, NotificationManager.IMPORTANCE_HIGH);
            managerCompat.createNotificationChannel(notificationChannel);
            notification = new NotificationCompat.Builder(context, CHANNEL_ONE_ID)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setContentIntent(pendingIntent)
                    .setGroup(GROUP_KEY_WORK_EMAIL)
                    .build();
        } else {
            notification = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(contentTitle)//设置标题
                    .setWhen(System.currentTimeMillis())//设置通知时间
                    .setContentText(contentText)//设置通知内容
                    .setAutoCancel(false)//点击后不取消
                    .setContentIntent(pendingIntent)
                    .setGroup(GROUP_KEY_WORK_EMAIL)
                    .build();
        }
        notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后清除
        //id是通知的身份标识，同一应用下，id相同的通知会被覆盖
        try {
            // Any exception thrown while posting is caught and discarded, so the caller gets no
            // sign that nothing was shown.
            managerCompat.notify(notificationId, notification);
        } catch (Exception e) {
        }
    }
}
