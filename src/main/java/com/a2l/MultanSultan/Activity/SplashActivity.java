/*
 * Shows a full-screen splash, creates the notification channel on Android O and later, and logs
 * the Firebase messaging token. A background thread then waits three seconds, increments the
 * stored launch count and opens the home screen. onCreate runs the Firebase setup before starting
 * that thread.
 */
package com.a2l.MultanSultan.Activity;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;

import com.a2l.MultanSultan.DBManager.DBManager;
import com.a2l.MultanSultan.R;
import com.a2l.MultanSultan.Util.Others.Utility;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;

public class SplashActivity extends AppCompatActivity {


    /**
     * Holds the timer thread created in init.
     */
    private Thread thread = null;
    FirebaseAnalytics mFirebaseAnalytics = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        fireBaseIntegration();
        init();
    }

    private void init() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The wait runs on a worker thread so the UI thread keeps drawing the splash;
                    // the count update and the launch happen only if the sleep ends without
                    // interruption.
                    Thread.sleep(3000);
                    DBManager.setLaunchCounts(SplashActivity.this, DBManager.getLaunchCounts(SplashActivity.this) + 1);
                    Utility.LaunchActivity(SplashActivity.this, HomeScreenActivity.class, true);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    private void fireBaseIntegration() {
        // Notification channels exist only from API 26, so older devices skip creation. Running
        // this on every launch is allowed, since creating a channel with an existing id does not
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationChannel notificationChannel = new NotificationChannel("my_channel_01", "Simplified Coding Notification"
                    , NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription("www.simplifiedcoding.net");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads this array as alternating off and on durations in milliseconds,
            // starting with an initial delay.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(notificationChannel);
        }

        //getting firebase token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        //displaying firebase token in logs
        Log.e("FCM", "Refreshed fcm  token: " + refreshedToken);
    }
}
