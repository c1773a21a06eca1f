/*
 * Robolectric tests that send JPush broadcasts to the app. Only a MESSAGE event with a title and
 * text posts a notification; other events and unparseable JSON post none, and an opened
 * notification starts X5Activity in a new task.
 */
package com.dortabex.JPush;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.dortabex.Main.X5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JiguangReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private List<Notification> send(String action, String extra) {
        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(new Intent("cn.jpush.android.intent." + action).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns every notification posted so far, not just those from this send.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void onlyMessageShowsNotification() {
        assertTrue(send("MESSAGE_RECEIVED", "{'event_type':'NOTIFICATION','msg_content':{}}").isEmpty());
        assertTrue(send("MESSAGE_RECEIVED", "{bad").isEmpty());
        Notification n = send("MESSAGE_RECEIVED",
                "{'event_type':'MESSAGE','msg_content':{'notifyTitle':'T1','notifyMsg':'M1'}}").get(0);
        assertEquals("T1", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("M1", n.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void openedStartsX5Activity() {
        send("NOTIFICATION_OPENED", null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(X5Activity.class.getName(), started.getComponent().getClassName());
        // The flags must be exactly NEW_TASK, with no others, because the start comes from outside
        // an activity.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
