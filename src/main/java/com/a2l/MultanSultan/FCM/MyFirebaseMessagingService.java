package com.a2l.MultanSultan.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        String notificationMsg, notificationTitle;
        // Only the size of the data payload is read here, and the result is discarded. Data-only
        // messages still show a blank notification.
        remoteMessage.getData().size();

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getTitle() != null) {
            notificationTitle = remoteMessage.getNotification().getTitle();
        } else {
            notificationTitle = " ";
        }

        if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {
            notificationMsg = remoteMessage.getNotification().getBody();
            Log.e("FCM", "Notification Message Body: " + remoteMessage.getNotification().getBody());
        } else {
            notificationMsg = " ";
        }

        // The application context is passed in because the singleton keeps the first context it is
        // given for the life of the process.
        MyNotificationManager mNotify = MyNotificationManager.getInstance(getApplicationContext());
        mNotify.displayNotification(notificationTitle, notificationMsg);
    }
}
