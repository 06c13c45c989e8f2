/*
 * Stand-in for Firebase Instance ID's service (com.google.firebase:firebase-iid), which no
 * registry here serves. A plain Service whose onTokenRefresh is called when the token changes;
 * nothing here ever changes it, so only a caller (a test) calls it.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
