/*
 * Drives the messaging service and the token service under Robolectric and checks only what they
 * leave behind. A message with a notification part, or with just a title and body in its data map,
 * must end up as notification 1 in the system notification manager. That notification must use
 * channel my_channel_01, and its content intent must start SplashActivity. A token refresh must
 * write one known line under the FCM log tag. Both message tests first clear the static mInstance
 * of MyNotificationManager by reflection, so the result does not depend on test order.
 */
package com.a2l.MultanSultan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.a2l.MultanSultan.Activity.SplashActivity;
import com.a2l.MultanSultan.FCM.MyFirebaseInstanceIDService;
import com.a2l.MultanSultan.FCM.MyFirebaseMessagingService;
import com.a2l.MultanSultan.FCM.MyNotificationManager;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 24: a push message posts a notification that opens the app; a token refresh is logged.
 */
public class PushNotificationTest extends StoreTest
{
    @Test
    public void pushMessagePostsNotificationThatOpensTheApp() throws Exception
    {
        // The manager keeps the first context of the process; this test's application is a new one.
        Field instance = MyNotificationManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // For a static field the target object is null, and the second null is the new value, so
        // the manager has to be built again from this test's application.
        instance.set(null, null);

        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The data map is empty here, so the title and body can only come from the notification
        // part, unlike the data-only test below.
        service.onMessageReceived(new RemoteMessage(new HashMap<>(), new RemoteMessage.Notification("Match day", "Sultans play at 7 pm")));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is expected: a second post would raise the count, and a
        // different id would leave getNotification(1) returning null.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("my_channel_01", notification.getChannelId());
        assertEquals("Match day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sultans play at 7 pm", notification.extras.getString(Notification.EXTRA_TEXT));
        // The content intent is a PendingIntent; its shadow keeps the Intent it was made from, and
        // that Intent's component names the activity a tap opens.
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void tokenRefreshIsLogged()
    {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        boolean logged = false;
        // Once a matching entry is found, |= keeps logged true, so other FCM lines before or after
        // it do not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FCM"))
            logged |= item.msg.equals("Refreshed token received");
        assertTrue(logged);
    }

    @Test
    public void dataOnlyMessagePostsTheTitleAndBodyItCarries() throws Exception
    {
        Field instance = MyNotificationManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Map<String, String> data = new HashMap<>();
        data.put("title", "Match day");
        data.put("body", "Sultans play at 7 pm");

        // With a null notification part, the data map's title and body keys are the only source
        // for the posted text.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("Match day", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sultans play at 7 pm", notification.extras.getString(Notification.EXTRA_TEXT));
    }
}
