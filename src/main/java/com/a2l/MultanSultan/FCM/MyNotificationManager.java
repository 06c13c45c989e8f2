/*
 * Builds and posts a notification that opens SplashActivity when tapped. One instance per process
 * is created lazily by getInstance and keeps the context from its first call; contexts passed
 * later are ignored. Both display methods build the same notification on channel "my_channel_01"
 * and post it under id 1, so each new notification replaces the one already showing.
 */
package com.a2l.MultanSultan.FCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.a2l.MultanSultan.Activity.SplashActivity;
import com.a2l.MultanSultan.R;

public class MyNotificationManager {

    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context context) {
        mCtx = context;
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two instances;
     * the context argument only matters on the first call.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String notifTitle, String notifMsg) {

        final String CHANNEL_ID = "my_channel_01";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(notifTitle)
                .setAutoCancel(true)
                .setContentText(notifMsg);

        Intent intent = new Intent(mCtx, SplashActivity.class);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for SplashActivity,
        // updating its extras instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                mCtx,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        // getSystemService may return null; then nothing is posted and no error is raised.
        if (notificationManager != null)
        {
            notificationManager.notify(1, builder.build());
        }
    }

    public void displayPromotionNotification(String notifTitle, String notifMsg) {

        final String CHANNEL_ID = "my_channel_01";

        NotificationCompat.Builder builder = new NotificationCompat.Builder(mCtx, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(notifTitle)
                .setAutoCancel(true)
                .setContentText(notifMsg);

        Intent intent = new Intent(mCtx, SplashActivity.class);

        PendingIntent pendingIntent = PendingIntent.getActivity(
                mCtx,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
        );

        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                mCtx.getSystemService(Context.NOTIFICATION_SERVICE);

        if (notificationManager != null)
        {
            notificationManager.notify(1, builder.build());
        }
    }
}
