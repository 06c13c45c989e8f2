/*
 * Handles Firebase instance-ID refreshes by fetching the current token and logging that a refresh
 * arrived; the token is not stored here.
 */
package com.a2l.MultanSultan.FCM;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService
{
    @Override
    public void onTokenRefresh()
    {
        FirebaseInstanceId.getInstance().getToken();
        Log.e("FCM", "Refreshed token received");
    }
}
