/*
 * Handles a tap on a new-message notification: removes that notification, resets MainActivity's
 * static unread count and set, then brings MainActivity up on its message tab.
 */
package com.talvozo.shanyueshenghuo.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.talvozo.shanyueshenghuo.ui.home.activity.MainActivity;

/**
 * 点击新消息通知：清除该通知和未读计数，打开首页的消息页
 */
public class ToActivityBroadcastReceiver extends BroadcastReceiver {

    /**
     * MainActivity 底部第 4 个（下标 3）为消息页
     */
    private static final int MESSAGE_TAB = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without the extra, id 0 is cancelled.
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManagerCompat.from(context).cancel(notificationId);
        MainActivity.notificationNum = 0;
        MainActivity.hashSet.clear();

        Intent main = new Intent(context, MainActivity.class);
        main.putExtra("show", MESSAGE_TAB);
        // A receiver's context is not an activity, so NEW_TASK is required; CLEAR_TOP closes any
        // pages above an existing MainActivity.
        main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(main);
    }
}
