/*
 * Receives push broadcasts, logs each action and acts on two of them. A custom message is parsed
 * from its extras into JpushMessageData and, when its event type is MESSAGE, posted as a system
 * notification. An opened notification launches X5Activity. onReceive stores the Context and
 * resets tag_name and notifyID before dispatching, and showMessage and OpenApp read those fields,
 * so they depend on onReceive having run first.
 */
package com.dortabex.JPush;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;

import com.dortabex.Main.X5Activity;
import com.dortabex.R;
import com.dortabex.Util.LogUtil;
import com.dortabex.Util.Utils;

public class JiguangReceiver extends BroadcastReceiver {

    NotificationManager mNotificationManager;
    Notification notification;
    int notifyID = 0;
    Context context;

    String tag_name = "";

    @TargetApi(Build.VERSION_CODES.O)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onReceive(Context context, Intent intent) {

        tag_name = "com.likt.olm" + ".pcerba";
        this.context = context;
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        NotificationManagerCompat.from(context).areNotificationsEnabled();
        // Taken from the clock on every broadcast, so successive notifications under the same tag
        // get different ids and show separately instead of replacing one another; the cast keeps
        // only the low 32 bits, so the value may be negative.
        notifyID = (int) System.currentTimeMillis();

        LogUtil.d("JiguangReceiver onReceive - " + intent.getAction());
        switch (intent.getAction()) {
            case "cn.jpush.android.intent.REGISTRATION":
                LogUtil.d("JiguangReceiver JPush用户注册成功 REGISTRATION_ID = " + intent.getAction());
                break;
            case "cn.jpush.android.intent.MESSAGE_RECEIVED":
                LogUtil.d("JiguangReceiver 接受到推送下来的自定义消息");

                switchMessageInfo(intent);
                break;
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                LogUtil.d("JiguangReceiver 接受到推送下来的通知");
                break;
            case "cn.jpush.android.intent.NOTIFICATION_OPENED":
                LogUtil.d("JiguangReceiver 用户点击打开了通知");
                OpenApp();
                break;
            default:
                LogUtil.d("JiguangReceiver  Unhandled");
                break;
        }

    }

    /**
     * 下面是自定义逻辑
     */

    public void switchMessageInfo(Intent intent) {
        try {
            // Any exception while reading the extra JSON or dispatching it is swallowed below, so
            // a push with no extras or a malformed payload shows nothing.
            JpushMessageData jpushMessageData = Utils.fromJson(intent.getExtras().getString("cn.jpush.android.EXTRA"), JpushMessageData.class);
            // Only the MESSAGE event type produces a notification; other types do nothing.
            switch (jpushMessageData.getEvent_type()) {
                case MESSAGE:
                    showMessage(jpushMessageData.getMsg_content());
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    public void showMessage(JpushMessageData.msg_content msg_content) {
        String notifyTitle = msg_content.getNotifyTitle();
        String notifyMsg = msg_content.getNotifyMsg();

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // 如果当前平台是8.0或以上,需要建立通知通道才能发送通知，否则8.0平台上不显示通知
            NotificationChannel channel;
            // With a fixed channel id, every message on Android 8.0 and above goes to one
            // high-importance channel named by tag_name.
            String id = "phone_verson8.0up";
            channel = new NotificationChannel(id, tag_name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true); // 闪光
            channel.enableVibration(true); // 振动

            mNotificationManager.createNotificationChannel(channel);

            notification = new Notification.Builder(context.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(notifyTitle)
                    .setContentText(notifyMsg)
                    .setChannelId(id).build();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = new Notification.Builder(context.getApplicationContext())
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(notifyTitle)
                    .setContentText(notifyMsg).build();
        }

        // tag_name together with notifyID identifies the notification; posting the same pair again
        // would update it rather than add one.
        mNotificationManager.notify(tag_name, notifyID, notification);

    }


    public void OpenApp() {
        Intent _intent = new Intent(context, X5Activity.class);
        // NEW_TASK is required because the activity is started from a receiver's Context, not from
        // an Activity.
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(_intent);
    }


}
