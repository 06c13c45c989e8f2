package com.a2l.MultanSultan.Util.Others;

import android.content.Context;
import android.util.Log;

import com.facebook.FacebookSdk;

/**
 * Debug aid for setting up Facebook Login: logs the key hash of the app's signature. It runs on
 * every start of the home screen, so it never throws.
 */
public class FaceBookHashKey {

    public static void printHashKey(Context context) {
        try {
            Log.d("KeyHash", "" + FacebookSdk.getApplicationSignature(context));
        } catch (Exception e) {
            Log.e("KeyHash", "Key hash not available", e);
        }
    }
}
