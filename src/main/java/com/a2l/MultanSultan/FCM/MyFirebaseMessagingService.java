/*
 * Turns each incoming Firebase message into a local notification. Title and body are each taken
 * from the notification part if it has them, else from the data keys "title" and "body", else a
 * single space, and the pair goes to the shared MyNotificationManager.
 */
package com.a2l.MultanSultan.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String notificationMsg, notificationTitle;
        // A message without a notification part carries its title and body in the data payload.
        Map<String, String> data = remoteMessage.getData();

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            notificationTitle = remoteMessage.getNotification().getTitle();
        } else if (data.get("title") != null) {
            notificationTitle = data.get("title");
        } else {
            // Example: a data-only message with just {"body": "Hi"} ends up with title " " and
            // message "Hi".
            notificationTitle = " ";
        }

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            notificationMsg = remoteMessage.getNotification().getBody();
            Log.e("FCM", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        } else if (data.get("body") != null) {
            notificationMsg = data.get("body");
        } else {
            notificationMsg = " ";
        }

        // The application context is passed because the singleton keeps whichever context reaches
        // it first, for as long as the process lives.
        MyNotificationManager mNotify = MyNotificationManager.getInstance(getApplicationContext());
        mNotify.displayNotification(notificationTitle, notificationMsg);
    }
}
